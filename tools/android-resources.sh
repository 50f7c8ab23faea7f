#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar and target/aar-test, puts their classes on the
# class path, and runs aapt to make R for the app and each library, and the resource apk.
set -e
framework_res=$1

unpack() {
  for aar in target/$1/*.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir" "$2"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
    done
  done
}
unpack aar target/classes
unpack aar-test target/test-classes

res=()
packages=""
for dir in target/aar/*/; do
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  packages="$packages${packages:+:}$package"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework_res" -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$packages"
