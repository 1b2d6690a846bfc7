#!/usr/bin/env bash
# Build step run by Maven (pom.xml): Maven puts no AAR on a class path, so each AAR's classes.jar
# is unpacked beside the app's classes (androidx.test:monitor beside the tests'); then aapt makes R
# for the app and for each AAR that has resources, and the resource package Robolectric loads.
# Usage: build-resources.sh FRAMEWORK_RES_APK OUTPUT_APK
set -e
classes=target/classes; test_classes=target/test-classes
mkdir -p $classes $test_classes target/generated-sources/r
libs=(); packages=()
for aar in target/aars/*.aar target/test-aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && jar xf "../$(basename "$aar")" classes.jar res AndroidManifest.xml)
  case $aar in target/test-aars/*) out=$test_classes ;; *) out=$classes ;; esac
  [ -f "$dir/classes.jar" ] && (cd $out && jar xf "../../$dir/classes.jar")
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    libs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf $classes/META-INF $test_classes/META-INF
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
  -S src/main/res "${libs[@]}" -A src/main/assets --extra-packages "$extra" \
  -J target/generated-sources/r -F "$2"
