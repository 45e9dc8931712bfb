#!/usr/bin/env bash
# Makes the backend stand-in's TLS files anew (run by Maven at generate-test-resources, from the project
# directory): target/backend/server.p12, a key pair and a self-signed certificate whose SAN lists every
# host of stubs/hosts, and target/backend/trust.p12, that certificate alone as a trusted entry (the
# tests' javax.net.ssl.trustStore); server.crt is the certificate in PEM (for curl). Both stores have the
# password "backend".
set -euo pipefail
out=target/backend
mkdir -p "$out"
rm -f "$out/server.p12" "$out/trust.p12" "$out/server.crt"
san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' stubs/hosts)
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 30 -dname CN=backend \
  -ext "SAN=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass backend
keytool -exportcert -alias backend -keystore "$out/server.p12" -storepass backend -rfc -file "$out/server.crt"
keytool -importcert -noprompt -alias backend -file "$out/server.crt" \
  -keystore "$out/trust.p12" -storetype PKCS12 -storepass backend
