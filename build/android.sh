#!/usr/bin/env bash
# Build step run by maven-antrun-plugin in generate-sources: puts the sources that compile into
# target/src, unpacks the AARs into target/classes and target/aars, and makes R and the resource
# file (target/resources.ap_) with Debian's aapt.
set -euo pipefail
base=$1
target=$2

# 1. Sources: src/main/java and the stand-ins under stubs/, and the tests, less what
# build/excluded.txt lists.
rm -rf "$target/src" "$target/test-src"
mkdir -p "$target/src" "$target/test-src"
cp -r "$base/src/main/java/." "$target/src/"
for d in "$base"/stubs/*/; do if [ -d "$d" ]; then cp -r "$d." "$target/src/"; fi; done
if [ -d "$base/src/test/java" ]; then cp -r "$base/src/test/java/." "$target/test-src/"; fi
sed '/^#/d' "$base/build/excluded.txt" | while read -r f; do
  if [ -n "$f" ]; then rm -rf "$target/src/$f" "$target/test-src/$f"; fi
done

# 2. AARs: classes.jar and libs/*.jar into target/classes, res and assets kept for aapt.
# target/classes is made anew each time, so no class of a file now excluded is left behind.
rm -rf "$target/aars" "$target/assets" "$target/classes"
mkdir -p "$target/aars" "$target/classes" "$target/assets"
for aar in "$target"/aar/*.aar; do
  d="$target/aars/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$target/classes"; fi
  done
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$target/assets/"; fi
done
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$target/assets/"; fi

# aapt 1 can't read some aapt 2 forms in library res.
find "$target/aars" -path '*/res/values*/*.xml' -exec sed -i -E \
  -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
  -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
  -e 's|(<attr name="android:[^"]*") format="[^"]*"|\1|g' {} +
find "$target/aars" -path '*/res/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +

# 3. R for the app, the sdk's two R packages and every library with resources. The committed R
# classes (androidx.savedstate, androidx.startup, androidx.lifecycle.runtime/.viewmodel) are not
# written again: res/values/public.xml gives their resources the committed ids.
committed=" $(cd "$base/src/main/java" && find androidx -name R.java | sed 's|/R.java||; s|/|.|g' | tr '\n' ' ')"
packages="ch.tordevia.securium.sdk:ch.tordevia.securium.sdk.onboaring"
res=(-S "$base/src/main/res")
for d in "$target"/aars/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case "$committed" in *" $pkg "*) ;; *) packages="$packages:$pkg" ;; esac
  fi
done
rm -rf "$target/generated-sources/aapt"
mkdir -p "$target/generated-sources/aapt"
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
  -J "$target/generated-sources/aapt" -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A "$target/assets" \
  --extra-packages "$packages" -F "$target/resources.ap_"

# R is compiled here, so that both compilers find it on the class path.
javac -nowarn -encoding UTF-8 -d "$target/classes" $(find "$target/generated-sources/aapt" -name R.java)

# 4. Robolectric reads the app's manifest and resources from here.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=ch.tordevia.passsecurium
PROPS

# 5. The server replacement's certificate (stubs/server/keytool.txt) and a trust store holding it.
if [ ! -f "$target/truststore.p12" ] || [ "$base/stubs/server/hosts" -nt "$target/truststore.p12" ]; then
  rm -f "$target/stub-server.p12" "$target/stub-server.crt" "$target/truststore.p12"
  sans=$(sed -n 's/^127\.0\.0\.1 //p' "$base/stubs/server/hosts" | sed 's/^/dns:/' | paste -sd, -)
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub-server" \
    -ext "SAN=$sans,ip:127.0.0.1" -storetype PKCS12 -keystore "$target/stub-server.p12" \
    -storepass changeit -keypass changeit
  keytool -exportcert -rfc -alias server -keystore "$target/stub-server.p12" -storepass changeit \
    -file "$target/stub-server.crt"
  keytool -importcert -noprompt -alias server -file "$target/stub-server.crt" \
    -keystore "$target/truststore.p12" -storetype PKCS12 -storepass changeit
fi
