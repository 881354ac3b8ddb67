#!/bin/sh
# Unpacks the support library AARs into target/classes and makes R and the resource apk
# (target/app.ap_, read by Robolectric) with Debian's aapt.
set -e
cd target
rm -rf aar-x gen
mkdir -p aar-x gen classes
S=""
P=""
for a in aar/*.aar; do
    d=aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes; fi
    if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then
        S="$S -S $d/res"
        P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $S \
    -A ../src/main/assets -J gen -F app.ap_ --extra-packages "${P#:}"
