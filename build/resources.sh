#!/usr/bin/env bash
# Opens the AARs that Maven copied under target/aar, puts their classes on the class path, and has
# Debian's aapt make R.java (for the app and for each AAR package) and the resource apk that
# Robolectric reads (found through com/android/tools/test_config.properties).
set -euo pipefail
t=target
x=$t/aar-x
rm -rf "$x" "$t/generated-sources/r"
mkdir -p "$x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/tmp" "$x/ids/values"
open() { # aar, classes dir
  local d="$x/$(basename "$1" .aar)"
  mkdir -p "$d" && unzip -q -o "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
  return 0
}
res=(-S src/main/res); pkgs=()
for a in "$t"/aar/main/*.aar; do
  open "$a" "$t/classes"
  d="$x/$(basename "$a" .aar)"
  if [ -d "$d/res" ]; then
    # aapt 1 reads neither <id name=.../> nor a format on an android: attribute
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in "$t"/aar/test/*.aar; do
  [ -f "$t/aar/main/$(basename "$a")" ] || open "$a" "$t/test-classes"
done
# ids that a layout names before it declares them
grep -rhoE '@id/[A-Za-z0-9_]+' src/main/res "$x"/*/res 2>/dev/null | sort -u \
  | sed -E 's#@id/(.*)#  <item type="id" name="\1"/>#' \
  | { echo '<resources>'; cat; echo '</resources>'; } > "$x/ids/values/ids.xml"
res+=(-S "$x/ids")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
echo "android_resource_apk=$(pwd)/$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
