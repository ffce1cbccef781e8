#!/usr/bin/env bash
# Starts or stops the server stand-in (stubs/java/stubs/server/StandInServer) on 127.0.0.1:80.
# Needs a build with test classes: mvn -B test-compile (or -Dbuild.dir=DIR; pass the same DIR as $2).
#   stubs/server.sh start [BUILD_DIR]   stubs/server.sh stop
set -euo pipefail
cd "$(dirname "$0")/.."
pidfile=/tmp/standin-server.pid
case "${1:-}" in
  start)
    build="${2:-target}"
    [ -f "$build/test-classpath.txt" ] || mvn -B -q -ntp dependency:build-classpath -Dmdep.includeScope=test \
        -Dmdep.outputFile="$build/test-classpath.txt" >/dev/null
    java -cp "$build/classes:$build/test-classes:$(cat "$build/test-classpath.txt")" \
        stubs.server.StandInServer 80 > "$build/standin-server.log" 2>&1 &
    echo $! > "$pidfile"
    for i in $(seq 1 50); do
      (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && { echo "server stand-in listening on 127.0.0.1:80"; exit 0; }
      sleep 0.2
    done
    echo "server stand-in did not start:" >&2; cat "$build/standin-server.log" >&2; exit 1 ;;
  stop)
    [ -f "$pidfile" ] && kill "$(cat "$pidfile")" 2>/dev/null || true
    rm -f "$pidfile" ;;
  *) echo "usage: stubs/server.sh start [BUILD_DIR] | stop" >&2; exit 2 ;;
esac
