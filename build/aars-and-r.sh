#!/usr/bin/env bash
# Called by the pom in generate-sources: unpacks the AARs that Maven copied to target/aars (their
# classes into target/classes, or target/test-classes for the test ones), then has Debian's aapt
# build R and the resource package that Robolectric loads. Args: target dir, framework-res.apk,
# resource package to write.
set -eu
t=$1 framework=$2 apk=$3
mkdir -p "$t/classes" "$t/test-classes" "$t/aar"
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  for a in "$t/aars/$kind"/*.aar; do
    [ -e "$a" ] || continue
    d=$t/aar/$kind/$(basename "$a" .aar); rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
    done
  done
done
res=() pkgs=()
for d in "$t"/aar/main/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
r=$t/generated-sources/r
rm -rf "$r"; mkdir -p "$r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I "$framework" -A src/main/assets -J "$r" -F "$apk"
