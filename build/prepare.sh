#!/usr/bin/env bash
# Makes the R classes and the resource package that Robolectric loads, with Debian's aapt2:
# each unpacked AAR's res/ and the app's res/ are compiled, then linked against the framework.
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/flat" "$out/generated/r"
mkdir -p "$out/flat" "$out/generated/r"
libs=()
packages=(com.fenralia.app.newsmodule com.fenralia.app.reslib com.brinolix.cn_eval com.torvarex.module_asr)
for aar in "$out"/aar/*/; do
  name=$(basename "$aar")
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    aapt2 compile --dir "$aar/res" -o "$out/flat/$name.zip"
    libs+=(-R "$out/flat/$name.zip")
  fi
  if [ -f "$aar/AndroidManifest.xml" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir "$top/src/main/res" -o "$out/flat/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$framework" --manifest "$top/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${libs[@]}" -R "$out/flat/app.zip" --java "$out/generated/r" --extra-packages "$extra" \
  -o "$out/resources.ap_"
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.fenralia.app.appfactory
PROPS
