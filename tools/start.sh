#!/usr/bin/env bash
# Starts the program as Android would, under Robolectric, with the stand-in cloud running; prints
# the screen shown and its visible texts, and writes target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
mvn -B -ntp -q test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=true \
  -Dsurefire.printSummary=false "$@" 2>&1 | grep -vE '^\[(INFO|WARNING)\]' || true
test -f target/start-screen.png
