#!/usr/bin/env bash
# Run by Maven in generate-sources (Maven itself puts no .aar on a class path): unpacks the aars
# that copy-dependencies left in target/aars, puts their classes beside the project's (test-scope
# ones beside the tests'), makes R and the resource package with aapt, and tells Robolectric where
# they are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$1
rm -rf "$target/aar-unpacked"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=()
packages=()
for aar in "$target"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  out="$target/aar-unpacked/$scope/$(basename "$aar" .aar)"
  mkdir -p "$out"
  unzip -q -o "$aar" -d "$out"
  classes="$target/classes"
  [ "$scope" = test ] && classes="$target/test-classes"
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  [ "$scope" = test ] && continue
  [ -d "$out/res" ] && res+=(-S "$out/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/app.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$target/app.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > "$target/test-classes/com/android/tools/test_config.properties"
