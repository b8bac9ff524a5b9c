#!/usr/bin/env bash
# Builds the Android parts that Maven can't: puts each unpacked AAR's classes on the class path
# (target/classes), makes R for the app and for every AAR's package with aapt, and writes the
# Robolectric config that points at the manifest, resources and assets.
set -euo pipefail
cd "$(dirname "$0")/.."
fw="$1"
out=target
mkdir -p $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for file in $out/aars/*.aar; do
  aar=$out/aars/$(basename "$file" .aar)/
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $out/classes; fi
  done
  if [ -d "$aar/res" ]; then res+=(-S "$aar/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$fw" -J $out/generated-sources/r -F $out/resources.ap_ ${extra:+--extra-packages "$extra"}
here=$(pwd)
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$here/$out/resources.ap_
android_merged_assets=$here/src/main/assets
android_custom_package=com.tds.andliumang
PROPS
