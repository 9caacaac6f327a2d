#!/usr/bin/env bash
# android-res.sh TARGET_DIR   (run by exec-maven-plugin in generate-sources, after dependency:build-classpath
# wrote every AAR path, in Maven's dependency order, to TARGET_DIR/aars.txt)
#  1. unzips each AAR to target/aar/<name>/, its classes.jar (+ libs/*.jar) into target/classes
#  2. merges the AAR manifests into the app's, collects assets
#  3. aapt: R.java with the same ids for the app package, lucky.turntable.pro, the stand-ins' resource package
#     (stubs/res, com.marvhong.videoeffect) and every AAR package,
#     plus target/android/resources.ap_ (resources.arsc, binary manifest, assets)
#  4. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
T=$(realpath "$1"); B=$(dirname "$T"); TOOLS=$(dirname "$(realpath "$0")")
APP_PKG=com.elnodor.edit.mseven; EXTRA_PKGS=(lucky.turntable.pro com.marvhong.videoeffect)
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FW" ] ||
  { echo "android-res.sh: needs aapt, unzip and $FW: install them (see .ci/run)" >&2; exit 1; }
OUT=$T/android; GEN=$T/generated-sources/r
rm -rf "$OUT" "$GEN" "$T/aar"; mkdir -p "$OUT/assets" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
res=(-S "$B/src/main/res" -S "$B/stubs/res"); pkgs=("${EXTRA_PKGS[@]}"); manifests=()
[ -d "$B/src/main/assets" ] && cp -r "$B/src/main/assets/." "$OUT/assets/"
IFS=: read -ra aars < "$T/aars.txt" || true   # (no newline at its end)
n=0; for a in "${aars[@]}"; do
  n=$((n+1)); d=$T/aar/$n-$(basename "$a" .aar)/; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "${d}res" ]; then
    # aapt (v1) lacks <id name=.../>, refuses a format on android: attrs, and wants @+id for ids used before declared
    find "${d}res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g;
      s#<attr format="[^"]*" name="android:#<attr name="android:#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
    find "${d}res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "${d}res")
  fi
  [ -s "${d}R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  manifests+=("${d}AndroidManifest.xml")
  [ -d "${d}assets" ] && cp -rn "${d}assets/." "$OUT/assets/"
done
java "$TOOLS/MergeManifests.java" "$OUT/AndroidManifest.xml" "$B/src/main/AndroidManifest.xml" "${manifests[@]}"
# -S: the first directory wins a clash, so the app's res comes first, then the stand-ins', then the AARs in dependency order
aapt package -f -m --auto-add-overlay -M "$OUT/AndroidManifest.xml" "${res[@]}" -A "$OUT/assets" \
  -I "$FW" -J "$GEN" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F "$OUT/resources.ap_"
printf '%s\n' "android_merged_manifest=$OUT/AndroidManifest.xml" "android_resource_apk=$OUT/resources.ap_" \
  "android_custom_package=$APP_PKG" > "$T/test-classes/com/android/tools/test_config.properties"
