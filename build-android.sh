#!/usr/bin/env bash
# Android build steps Maven can't do itself; exec-maven-plugin runs it in generate-sources, after
# maven-dependency-plugin copied every AAR to target/aar/main (compile scope) and target/aar/all (+ test scope).
#  1. each AAR -> target/aars/<groupId.artifactId>/; its classes.jar (+ libs/*.jar) -> target/classes, or
#     target/test-aar-classes for AARs only the tests bring (surefire adds that folder to the class path)
#  2. aapt: R classes for the app, its module packages and every AAR package, and the resources apk
#  3. target/android-all-nobuild.jar: android-all without android/os/Build* for the test JVM's own class path
#     (RxJava 1 probes Build$VERSION through the system class loader, whose static init needs a native)
#  4. test_config.properties for Robolectric
#  5. native libraries (gcc) into target/native, on the tests' java.library.path
set -euo pipefail
cd "$(dirname "$0")"
BASE=$PWD
T=$BASE/target
AARS=$T/aars
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=com.evredex.shunxw
OWN_EXTRA_PKGS="com.evredex.shunxw.main com.evredex.shunxw.person com.evredex.shunxw.bar com.evredex.shunxw.client
 com.evredex.shunxw.server com.evredex.shunxw.group com.evredex.shunxw.team com.telvovio.libcommon com.telvovio.remote
 com.telvovio.file com.telvovio.libservice"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$T/classes" "$T/test-aar-classes" "$T/test-classes/com/android/tools" "$AARS"

unzip_to() { # zip dir
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi
}

# 1. AARs
for f in "$T"/aar/all/*.aar; do
  name=$(basename "$f" .aar)
  dest=$T/test-aar-classes; [ -f "$T/aar/main/$name.aar" ] && dest=$T/classes
  d=$AARS/$name
  [ -f "$d/.done" ] && [ "$d/.done" -nt "$f" ] && [ -n "$(ls -A "$dest")" ] && continue
  rm -rf "$d"; unzip_to "$f" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip_to "$j" "$dest"; done
  rm -f "$dest/META-INF/MANIFEST.MF"
  touch "$d/.done"
done

# 2. resources
RES=(-S src/main/res)
PKGS=($OWN_EXTRA_PKGS)
for d in "$AARS"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "${d}res")
  if [ -s "$d/R.txt" ]; then
    PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
  fi
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" \
  --custom-package "$APP_PKG" \
  --extra-packages "$(printf "%s\n" "${PKGS[@]}" | sort -u | paste -sd:)" \
  -F "$T/resources.ap_"

# 3. android-all for the test JVM's own class path
if [ -n "${ANDROID_ALL_JAR:-}" ] && [ -f "$ANDROID_ALL_JAR" ] && [ ! "$T/android-all-nobuild.jar" -nt "$ANDROID_ALL_JAR" ]; then
  java "$BASE/src/build/StripJar.java" "$ANDROID_ALL_JAR" "$T/android-all-nobuild.jar"
fi

# 4. Robolectric (binary resources mode) reads these three keys
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS

# 5. native libraries for java.library.path: the own libmouse/libzoom (src/main/jni) and the
#    libffmpeg stand-in (stubs/jni)
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$T/native"
for c in src/main/jni/*.c stubs/jni/*.c; do
  so=$T/native/lib$(basename "$c" .c).so
  [ "$so" -nt "$c" ] && continue
  gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$so" "$c" -lm
done
