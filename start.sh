#!/bin/bash
# Starts the stand-in server (stubs/StubServer.java) and runs the app under Robolectric from its
# launcher activity, pointed at the stand-in; screens go to target/screens/ (README "Start").
# Usage: ./start.sh [PORT]   (default 8089)
set -e
cd "$(dirname "$0")"
PORT=${1:-8089}
java stubs/StubServer.java "$PORT" &
STUB=$!
trap 'kill $STUB' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null; do kill -0 $STUB; sleep 0.2; done
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Devdaro.api.url=http://127.0.0.1:$PORT/api/
