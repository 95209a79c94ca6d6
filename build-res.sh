#!/usr/bin/env bash
# Called by Maven (pom.xml) before compiling: unpacks each AAR listed in target/aars.txt into a
# folder of its own, puts its classes into target/classes, and runs Debian's aapt over the app's
# and the libraries' res to make R (target/generated-sources/r) and the resource apk, assets
# included, that Robolectric reads (target/resources.apk).
set -euo pipefail
cd "$(dirname "$0")"
rm -rf target/aars target/generated-sources/r
mkdir -p target/aars target/classes target/generated-sources/r
res=() packages=()
n=0
for aar in $(tr ':' ' ' < target/aars.txt); do
  n=$((n + 1)); dir=target/aars/$n
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.apk
