#!/usr/bin/env bash
# Build step run by pom.xml after Ivy has retrieved the AndroidX libraries into target/lib:
# puts their classes on the class path (target/classes), links all Android resources with aapt2
# into target/resources.ap_ and tells Robolectric where that and the manifest are.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target C=$PWD/target/classes
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$C" "$T/aars" "$T/flat" "$T/test-classes/com/android/tools"
rm -rf "$T/r"

unjar() { # $1 = jar: classes into target/classes, service files appended rather than overwritten
    unzip -qo "$1" -x 'META-INF/services/*' 'module-info.class' 'META-INF/versions/*' -d "$C"
    for s in $(unzip -Z1 "$1" 'META-INF/services/*' 2>/dev/null | grep -v '/$' || true); do
        mkdir -p "$C/META-INF/services"; unzip -p "$1" "$s" >> "$C/$s"; echo >> "$C/$s"
    done
}

if [ ! -f "$T/lib.done" ]; then
    rm -rf "$C/META-INF/services" "$T/flat"/*
    for jar in "$T"/lib/*.jar; do unjar "$jar"; done
    for aar in "$T"/lib/*.aar; do
        dir="$T/aars/$(basename "$aar" .aar)"
        rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unjar "$dir/classes.jar"
        # androidx.core names android:lStar (API 31), which Debian's framework-res lacks.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -name '*.xml' -exec sed -i 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' {} +
            aapt2 compile --dir "$dir/res" -o "$T/flat/$(basename "$dir").zip"
        fi
    done
    touch "$T/lib.done"
fi

packages=()
for dir in "$T"/aars/*/; do
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt2 compile --dir src/main/res -o "$T/flat/zz-app.zip"
links=()
for f in "$T"/flat/*.zip; do links+=(-R "$f"); done
aapt2 link -o "$T/resources.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml "${links[@]}" \
    --auto-add-overlay --non-final-ids --java "$T/r" --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The committed src/main/java/com/norroria/R.java is the app's R; public.xml keeps its ids.
rm "$T/r/com/norroria/R.java"
javac -nowarn -d "$C" $(find "$T/r" -name R.java)

printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$T/resources.ap_" \
    "$PWD/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
