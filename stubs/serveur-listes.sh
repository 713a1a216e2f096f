#!/bin/sh
# Bouchon (stand-in) du serveur de listes de DraraTix et de deux chaines de television, pour essayer
# le programme sans le vrai serveur : sert serveur/listeChaines.m3u et serveur/infosMaj.txt sur
# http://127.0.0.1:8765/ (http.server de python3) et diffuse deux mires en MPEG-TS sur
# udp://127.0.0.1:5001 et udp://127.0.0.1:5002 (ffmpeg de Debian). Ctrl+C arrete les trois.
cd "$(dirname "$0")/serveur" || exit 1
trap 'kill 0' INT TERM
python3 -m http.server 8765 --bind 127.0.0.1 &
ffmpeg -loglevel error -re -f lavfi -i testsrc=size=320x240:rate=25 -f lavfi -i sine=frequency=440 \
	-c:v mpeg2video -c:a mp2 -f mpegts "udp://127.0.0.1:5001?pkt_size=1316" &
ffmpeg -loglevel error -re -f lavfi -i smptebars=size=320x240:rate=25 -f lavfi -i sine=frequency=880 \
	-c:v mpeg2video -c:a mp2 -f mpegts "udp://127.0.0.1:5002?pkt_size=1316" &
wait
