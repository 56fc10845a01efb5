#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources): unpacks the support library AARs onto the class paths and runs
# Debian's aapt, which writes R for the app and every library package and the resource APK Robolectric loads.
set -euo pipefail
t=target
for dir in aars test-aars; do
    classes=$t/classes; [ $dir = test-aars ] && classes=$t/test-classes
    mkdir -p $classes
    for aar in $(find $t/$dir -name '*.aar' 2>/dev/null); do
        out=${aar%.aar}
        [ -d "$out" ] && continue
        unzip -qo "$aar" -d "$out"
        for jar in "$out"/classes.jar "$out"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $classes -x 'META-INF/*'
        done
    done
done
res=(); pkgs=()
for m in $(find $t/aars -name AndroidManifest.xml | sort); do
    [ -d "$(dirname $m)/res" ] && res+=(-S "$(dirname $m)/res")
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $m | head -1))
done
mkdir -p $t/generated-sources/r $t/robolectric $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/robolectric/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/robolectric/resources.ap_
android_custom_package=com.obsalio.spanishlistening
END
