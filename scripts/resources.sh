#!/usr/bin/env bash
# Unpacks the AARs onto the class paths and makes R and the resource apk with Debian's aapt.
# Usage: resources.sh <build directory>
set -euo pipefail
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

stamp=$T/aar-x/.unpacked
if [ ! -f "$stamp" ] || [ "$B/pom.xml" -nt "$stamp" ]; then
  rm -rf "$T/aar-x" "$T/aar-res"
  mkdir -p "$T/aar-x" "$T/aar-res" "$T/classes" "$T/test-classes"
  for a in "$T"/aars/all/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar)
    d=$T/aar-x/$n
    mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    # AARs of the compile scope go to the main classes, the others (test only) to the test classes
    if [ -f "$T/aars/main/$n.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qqo "$j" -d "$out" -x 'META-INF/MANIFEST.MF'
    done
    if [ "$out" = "$T/classes" ] && [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
      r=$T/aar-res/$n
      cp -r "$d/res" "$r"
      # aapt v1 rejects three aapt2-era forms
      find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"[[:space:]]*/>#<attr name="\1"/>#g' {} +
      find "$r" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    if [ "$out" = "$T/classes" ]; then
      grep -o -m1 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2 >> "$T/aar-x/packages"
    fi
  done
  touch "$stamp"
fi

mkdir -p "$T/generated-sources/r"
args=(package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res")
for r in "$T"/aar-res/*; do [ -d "$r" ] && args+=(-S "$r"); done
[ -d "$B/src/main/assets" ] && args+=(-A "$B/src/main/assets")
extra=$( (cat "$T/aar-x/packages" 2>/dev/null; printf '%s\n' com.sysarel.businesscomponents com.sysarel.customcomponents com.sysarel.payment) | sort -u | paste -sd: -)
args+=(-I "$FRAMEWORK" -J "$T/generated-sources/r" --custom-package app --extra-packages "$extra" -F "$T/resources.ap_")
aapt "${args[@]}"

# Robolectric finds the manifest and the resource apk through this file
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=app
PROPS
