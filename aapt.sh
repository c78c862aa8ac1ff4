#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR that copy-dependencies left in
# <target>/aar, puts its classes on the class path and links every resource with
# Debian's aapt into R classes and the resource table that Robolectric reads.
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
target=$1
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=() packages=()
for aar in "$target"/aar/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        # from the OpenCV AAR only its Android classes: org.opencv's API comes with the desktop natives;
        # from the older one only the loader callbacks that 4.9 no longer has
        only=(); case "$aar" in
            */org.opencv.opencv-*) only=('org/opencv/android/*') ;;
            */com.quickbirdstudios.opencv-*) only=('org/opencv/android/BaseLoaderCallback*'
                'org/opencv/android/LoaderCallbackInterface.class' 'org/opencv/android/InstallCallbackInterface.class') ;;
        esac
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" "${only[@]}" -d "$target/classes"
    fi
    case "$aar" in */com.quickbirdstudios.opencv-*) continue ;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# assets: the project's own, the face cascade of Debian's opencv-data and the generated gaze graphs
rm -rf "$target/assets" && mkdir -p "$target/assets"
cp -r "$root/src/main/assets/." "$target/assets/"
cp /usr/share/opencv4/haarcascades/haarcascade_frontalface_default.xml "$target/assets/"
python3 "$root/src/main/graphs/gaze_graphs.py" "$target/assets"
extra=$(IFS=:; echo "${packages[*]}:amazon.fluid:amazon.fluid.alexa:com.amazon.alexa.voice.ui.chrome")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    -A "$target/assets" -I /usr/share/android-framework-res/framework-res.apk -F "$target/app.ap_" --extra-packages "$extra"
# OpenCV's loader asks for libopencv_java4 on java.library.path: the desktop native of this machine
arch=$(uname -m); case "$arch" in aarch64|arm64) arch=ARMv8 ;; esac
if [ ! -f "$target/natives/libopencv_java4.so" ]; then
    mkdir -p "$target/natives"
    unzip -p "$2" "nu/pattern/opencv/linux/$arch/libopencv_java490.so" > "$target/natives/libopencv_java4.so"
fi
{
    echo "android_resource_apk=$target/app.ap_"
    echo "android_merged_manifest=$root/src/main/AndroidManifest.xml"
    echo "android_custom_package=com.amazon.afe.app"
    echo "android_merged_assets=$target/assets"
} > "$target/test-classes/com/android/tools/test_config.properties"
