#!/usr/bin/env bash
# Makes R (the app's and each AAR's package), the resource apk and Robolectric's test_config.properties
# with Debian's aapt, after unpacking each AAR that Maven copied into target/aar.
# Arguments: the project folder and its target folder.
set -euo pipefail
base=$1 target=$2
for file in "$target"/aar/*.aar; do
  [ -d "${file%.aar}" ] || unzip -q -o "$file" -d "${file%.aar}"
done
manifest=$base/src/main/AndroidManifest.xml
args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*/; do
  case "$aar" in */androidx.test.*) continue ;; esac
  [ -d "$aar/res" ] && args+=(-S "$aar/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$manifest" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=com.pd.plugin.pd.led
PROPS
