#!/usr/bin/env bash
# The start (stubs/): builds the app, starts the server stand-in, runs stubs.start.AppStart in
# Robolectric (DialActivity from the launcher intent, first on a clean install with its welcome
# pages, then as it opens from then on), prints START: lines with where each PNG is, stops the
# server. Needs aapt and android-framework-res (see README).
#   stubs/start.sh [BUILD_DIR]    (default: target; the PNGs go to BUILD_DIR/start)
set -euo pipefail
cd "$(dirname "$0")/.."
build="$(realpath -m "${1:-target}")"
mvn -B -ntp -q -Dbuild.dir="$build" process-test-classes
server=no
# a server stand-in already listening (started by hand or by .ci/run) is used and left running
if [ -f stubs/java/stubs/server/StandInServer.java ] && ! (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
  stubs/server.sh start "$build" && server=yes
fi
trap '[ "$server" = yes ] && stubs/server.sh stop' EXIT
rm -rf "$build/start"
mvn -B -ntp -q -Dbuild.dir="$build" surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dstart.dir="$build/start" > "$build/start.log" 2>&1 || { cat "$build/start.log" >&2; exit 1; }
grep '^START:' "$build/start.log"
