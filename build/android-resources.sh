#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies left in target/aar/<scope>, puts their classes on Maven's
# class paths (target/classes, or target/test-classes for test scope) and runs Debian's aapt over
# the app's and the libraries' resources: R classes into target/generated-sources/r, the resource
# table into target/resources.ap_ for Robolectric, which reads assets from it too: the app ships no
# assets, so it carries the tests' (src/test/assets).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar-unpacked
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/test-classes target/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in target/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir=$out/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  dest=target/classes
  [ "$scope" = test ] && dest=target/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  [ "$scope" = test ] && continue
  if [ -d "$dir/res" ]; then
    # aapt v1 reads no <id name="x"/> shorthand
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$dir/res")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # androidx.cardview's R.java is part of the sources
  [ "$package" != androidx.cardview ] && packages+=("$package")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  -A src/test/assets -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F target/resources.ap_
