#!/usr/bin/env bash
# The start: builds the app, then runs App and its launcher under Robolectric with the stand-in
# server on 127.0.0.1, printing the view tree of each screen reached and writing target/*.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile
T=$PWD/target
CP="$T/test-classes:$T/classes:$T/test-aar-classes:$T/android-all-nobuild.jar:$(cat "$T/test-classpath.txt")"
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path="$T/native" -Dscreens="$T" \
  -cp "$CP" com.evredex.shunxw.LaunchScreen "$@"
