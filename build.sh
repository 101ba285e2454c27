#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the classes of every AAR on the class path, then builds the
# resource table and R classes with Debian's aapt (see README.md).
set -euo pipefail
cd "$(dirname "$0")"
T=target
CAP=node_modules/@capacitor/android/capacitor/src/main
rm -rf $T/aar/x $T/assets && mkdir -p $T/aar/x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/assets

res=(-S src/main/res -S $CAP/res)
pkgs=com.getcapacitor.android:org.apache.cordova
for aar in $T/aar/main/*.aar; do
    d=$T/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    unzip -qo "$d/classes.jar" -d $T/classes
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d $T/classes; done
    if [ -d "$d/res" ]; then
        # This aapt does not know <id name="x"/> in values files.
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$d/res")
    fi
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
for aar in $T/aar/test/*.aar; do
    [ -e "$T/aar/main/$(basename "$aar")" ] && continue
    unzip -qo "$aar" classes.jar -d $T/aar/x/test && unzip -qo $T/aar/x/test/classes.jar -d $T/test-classes
done

cp -r $CAP/assets/. src/main/assets/. $T/assets/
# Links against the API 31 framework table of Robolectric's android-all 12: Debian's framework-res.apk
# (API 29) lacks android:lStar and the splash screen attributes that the AARs' resources use.
(cd $T/framework && jar -c -M -0 -f ../framework.apk AndroidManifest.xml resources.arsc)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
    -A $T/assets -I $T/framework.apk -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/app.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=net.lorrevik.app
PROPS
