#!/usr/bin/env bash
# Builds the project and runs all tests against a temporary PostgreSQL, stopped afterwards.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v initdb >/dev/null; then
  BIN=$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -1 || true)
  if [ -z "$BIN" ]; then
    apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
    BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
  fi
  PATH="$BIN:$PATH"
fi
PORT=${PG_TEST_PORT:-55432}
D=$(mktemp -d)
AS=()
if [ "$(id -u)" = 0 ]; then chown postgres "$D"; AS=(runuser -u postgres --); fi
"${AS[@]}" initdb -D "$D/data" -A trust -U postgres >/dev/null
"${AS[@]}" pg_ctl -D "$D/data" -o "-p $PORT -k $D -c listen_addresses=localhost" -l "$D/log" -w start >/dev/null
trap '"${AS[@]}" pg_ctl -D "$D/data" -m fast stop >/dev/null; rm -rf "$D"' EXIT
mvn -B test -Dstats.pg.url="jdbc:postgresql://localhost:$PORT/postgres" "$@"
