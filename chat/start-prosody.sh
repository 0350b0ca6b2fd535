#!/usr/bin/env bash
# Installs Debian's prosody if missing and starts it afresh, with no accounts, from
# chat/prosody.cfg.lua on 127.0.0.1:5222.
set -eu
cd "$(dirname "$0")"
dir=/tmp/alratro-prosody
port_open() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
if ! command -v prosody >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq prosody
fi
if [ -f $dir/prosody.pid ]; then
  kill "$(cat $dir/prosody.pid)" 2>/dev/null || true
  for _ in $(seq 1 50); do port_open || break; sleep 0.2; done
fi
rm -rf $dir && mkdir -p $dir/data
nohup prosody --config "$PWD/prosody.cfg.lua" -F > $dir/stdout.log 2>&1 &
for _ in $(seq 1 50); do port_open && exit 0; sleep 0.2; done
echo "prosody did not start" >&2; cat $dir/stdout.log >&2; exit 1
