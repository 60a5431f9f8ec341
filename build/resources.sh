#!/usr/bin/env bash
# Makes com.ralretec.microcampus.R and the resource APK that Robolectric loads (Debian's aapt),
# and puts the classes of the support AARs (target/aars) on the class paths.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/classes" "$target/test-classes" "$target/aar-res"
res_args=()
extra=()
for aar in "$aars"/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$target/aar-res/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  case "$name" in
    androidx.test.*) dest="$target/test-classes" ;;
    *) dest="$target/classes" ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
  case "$name" in androidx.test.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && extra+=("$pkg")
  fi
done
apk="$target/microcampus-res.apk"
rm -f "$apk"
extra_arg=()
if [ ${#extra[@]} -gt 0 ]; then extra_arg=(--extra-packages "$(IFS=:; echo "${extra[*]}")"); fi
aapt package -f -m --auto-add-overlay -J "$gen" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" "${extra_arg[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$apk"
find "$gen" -name Manifest.java -delete
