#!/usr/bin/env bash
# Starts or stops the local Parse Server and its database: parse-server.sh start|stop
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
. "$here/settings.properties"
run=$here/run

stop_pid() {
    [ -f "$run/$1.pid" ] || return 0
    local pid; pid=$(cat "$run/$1.pid")
    kill "$pid" 2>/dev/null || true
    for _ in $(seq 50); do
        case "$(ps -o stat= -p "$pid" 2>/dev/null || true)" in ""|Z*) break ;; esac
        sleep 0.2
    done
    rm -f "$run/$1.pid"
}

wait_for() {
    for _ in $(seq 150); do
        if eval "$1"; then return 0; fi
        sleep 0.2
    done
    echo "$2 did not start; see $run" >&2
    return 1
}

case "${1:-}" in
start)
    mkdir -p "$run"
    [ -d "$here/node_modules/parse-server" ] || npm ci --prefix "$here" --no-audit --no-fund
    [ -d "$run/mongo-jars" ] || mvn -q -B -f "$here/../stubs/mongo/pom.xml" \
        dependency:copy-dependencies -DoutputDirectory="$run/mongo-jars"
    java -cp "$run/mongo-jars/*" "$here/../stubs/mongo/MongoLauncher.java" "$host" "$dbPort" \
        > "$run/mongo.log" 2>&1 &
    echo $! > "$run/mongo.pid"
    wait_for "grep -q 'listening on' '$run/mongo.log'" "The database"
    cat > "$run/config.json" <<JSON
{
  "appId": "$appId",
  "masterKey": "$masterKey",
  "databaseURI": "mongodb://$host:$dbPort/epathmap",
  "serverURL": "$serverURL",
  "host": "$host",
  "port": $port,
  "mountPath": "/parse",
  "enableSanitizedErrorResponse": false,
  "allowClientClassCreation": true
}
JSON
    (cd "$run" && exec node "$here/node_modules/parse-server/bin/parse-server" config.json) > "$run/parse.log" 2>&1 &
    echo $! > "$run/parse.pid"
    wait_for "curl -fs '${serverURL%/}/health' | grep -q ok" "Parse Server"
    echo "Parse Server is listening at $serverURL"
    ;;
stop)
    stop_pid parse
    stop_pid mongo
    ;;
*)
    echo "usage: $0 start|stop" >&2
    exit 2
    ;;
esac
