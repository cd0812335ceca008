package com.britebex.mz;

/**
 * One favourite song, holding the album key and the song index as strings.
 */
public class Playlist {
    String alb;
    String num;
    String albnum;
    public  Playlist(String alb,String num)
    {
        this.alb=alb;
        this.num=num;
        // albnum is built once, as album, "_" and number, and is the key PlaylistDB matches on.
        // The setters for alb and num do not refresh it.
        this.albnum=this.alb+"_"+this.num;
    }
    public String getAlb()
    {
        return alb;
    }
    public String getNum()
    {
        return num;
    }
    public String getAlbnum()
    {
        return albnum;
    }
    public void setAlb(String alb)
    {
        this.alb=alb;
    }
    public void setNum(String num)
    {
        this.num=num;
    }
    public void setAlbnum(String albnum)
    {
        this.albnum=albnum;
    }
}
