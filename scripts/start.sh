#!/usr/bin/env bash
# Starts the app as the host would: the stand-in servers on loopback, then StartActivity under Robolectric
# (src/test/java/dimensional/two/code/StartHost.java), which prints the foreground activity and any dialog
# and saves their screenshots under target/. The servers stop when it ends.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" stubs.server.ConfigServer 18080 stubs/config-data.json & CONFIG=$!
java -cp "$CP" stubs.server.OcrServer 18081 & OCR=$!
trap 'kill $CONFIG $OCR 2>/dev/null' EXIT
mvn -B -q surefire:test -Dtest=StartHost -DtrimStackTrace=false
