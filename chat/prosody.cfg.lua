-- The chat (XMPP) server for tests and runs on this machine: Debian's prosody on 127.0.0.1:5222,
-- with in-band registration (the backend stand-in creates each user's chat account).
run_as_root = true
daemonize = false
pidfile = "/tmp/alratro-prosody/prosody.pid"
data_path = "/tmp/alratro-prosody/data"
log = { info = "/tmp/alratro-prosody/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
modules_enabled = { "roster", "saslauth", "disco", "vcard", "private", "register", "ping" }
modules_disabled = { "tls", "s2s" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
allow_registration = true
min_seconds_between_registrations = 0
storage = "internal"
certificates = "/tmp/alratro-prosody/data"
VirtualHost "localhost"
