#!/usr/bin/env bash
# Stand-in for the vendor's update servers, which can't be had here: Debian's nginx serves the
# folder stubs/vendor/www/ on 127.0.0.1, HTTP 80 and HTTPS 443, with a certificate made here for
# the vendor host names, and a truststore for the JVM. The program reaches it through the hosts
# file beside this script (see README.md).
# Use, as root from anywhere: stubs/vendor/vendor.sh start | stop
set -e
cd "$(dirname "$0")"
DIR=$PWD
case "$1" in
start)
	mkdir -p run www/UPGRADE www/JARS www/DOWNLOADS
	if [ ! -f run/cert.pem ]; then
		SAN=$(awk '!/^#/ { for (i = 2; i <= NF; i++) printf "DNS:%s,", $i }' hosts)
		openssl req -x509 -newkey rsa:2048 -nodes -days 365 -subj "/CN=appvendor.example" \
			-addext "subjectAltName=${SAN%,}" -keyout run/key.pem -out run/cert.pem 2>/dev/null
		keytool -importcert -noprompt -alias vendor -file run/cert.pem -keystore run/truststore.p12 \
			-storetype PKCS12 -storepass changeit >/dev/null 2>&1
	fi
	sed "s|@DIR@|$DIR|g" nginx.conf > run/nginx.conf
	nginx -c "$DIR/run/nginx.conf" -p "$DIR/run/"
	;;
stop)
	nginx -c "$DIR/run/nginx.conf" -p "$DIR/run/" -s stop
	;;
*)
	echo "usage: $0 start | stop" >&2
	exit 2
	;;
esac
