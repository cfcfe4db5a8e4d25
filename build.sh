#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into $1/aars: their classes go into $2 (target/classes), their
# resources are linked with src/main/res by Debian's aapt2 into $1/resources.apk and R under $1/gen.
set -euo pipefail
out=$1 classes=$2
rm -rf "$out/aar" "$out/flat" "$out/gen"
mkdir -p "$out/aar" "$out/flat" "$out/gen" "$classes"
links=() packages=()
for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar/$name"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd "$classes" && jar xf "$dir/classes.jar")
    fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        aapt2 compile --dir "$dir/res" -o "$out/flat/$name.zip"
        links+=(-R "$out/flat/$name.zip")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
aapt2 compile --dir src/main/res -o "$out/flat/app.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    "${links[@]}" -R "$out/flat/app.zip" \
    --java "$out/gen" -o "$out/resources.apk"
