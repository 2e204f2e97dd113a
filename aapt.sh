#!/bin/sh
# Unpacks each AAR that Maven copied to target/aar (and target/aar-test), puts its classes on the
# class path, and runs aapt once: R for the app, for each AAR's package and for recycler.coverflow,
# and the resource table target/photohub.ap_ that Robolectric reads.
set -e
cd "$(dirname "$0")"
T="${1:-target}"
rm -rf $T/aars $T/generated-sources/r
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r
RES=""
PKGS="recycler.coverflow"
for dir in aar aar-test; do
  [ -d $T/$dir ] || continue
  out=$T/classes
  [ $dir = aar-test ] && out=$T/test-classes
  for f in $T/$dir/*.aar; do
    n=$T/aars/$(basename "$f" .aar)
    mkdir -p "$n"
    unzip -q -o "$f" -d "$n"
    unzip -qq -o "$n/classes.jar" -d $out -x 'META-INF/*'
    for j in "$n"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d $out -x 'META-INF/*'; done
    [ $dir = aar-test ] && continue
    [ -d "$n/res" ] && RES="$RES -S $n/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)"
  done
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -A src/main/assets --auto-add-overlay --extra-packages "$PKGS" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/photohub.ap_
