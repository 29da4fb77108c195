// Stand-in for the stations' media hosting: generated audio instead of real streams and ads.
// /stream/<stationId>  endless 8 kHz mono 16-bit WAV tone, sent at about real-time rate;
//                      with "Icy-MetaData: 1" it carries ICY StreamTitle blocks from the station's playlist.
// /media/<name>.wav    a short finite tone (audio ads); /media/<name>.mp4 the same WAV body (a "video" ad
//                      that ExoPlayer can play here without a video decoder); /media/<name>.png a solid PNG.
'use strict';
const zlib = require('zlib');

const RATE = 8000;               // samples per second, mono, 16 bit
const BYTES_PER_SEC = RATE * 2;
const META_INT = 8000;           // audio bytes between ICY metadata blocks
const TITLE_MS = 5000;           // each playlist title lasts this long
const TICK_MS = 100;
const tones = {};

function wavHeader(dataSize) {
  const h = Buffer.alloc(44);
  h.write('RIFF', 0); h.writeUInt32LE(Math.min(dataSize + 36, 0xffffffff), 4); h.write('WAVE', 8);
  h.write('fmt ', 12); h.writeUInt32LE(16, 16); h.writeUInt16LE(1, 20); h.writeUInt16LE(1, 22);
  h.writeUInt32LE(RATE, 24); h.writeUInt32LE(BYTES_PER_SEC, 28); h.writeUInt16LE(2, 32); h.writeUInt16LE(16, 34);
  h.write('data', 36); h.writeUInt32LE(dataSize, 40);
  return h;
}

// One second of a sine tone (whole Hz, so it loops without a click).
function tone(freq) {
  if (!tones[freq]) {
    const b = Buffer.alloc(BYTES_PER_SEC);
    for (let i = 0; i < RATE; i++) b.writeInt16LE(Math.round(6000 * Math.sin(2 * Math.PI * freq * i / RATE)), i * 2);
    tones[freq] = b;
  }
  return tones[freq];
}

function hash(s) {
  let h = 7;
  for (const c of String(s)) h = (h * 31 + c.charCodeAt(0)) >>> 0;
  return h;
}

function icyBlock(title) {
  if (title === null) return Buffer.alloc(1);
  const text = Buffer.from(`StreamTitle='${title}';StreamUrl='';`, 'utf8').subarray(0, 255 * 16);
  const n = Math.ceil(text.length / 16);
  const b = Buffer.alloc(1 + n * 16);
  b[0] = n; text.copy(b, 1);
  return b;
}

function stream(req, res, station, index) {
  const pcm = tone(330 + 110 * (index % 6));
  const icy = req.headers['icy-metadata'] === '1';
  const headers = { 'content-type': 'audio/wav', 'cache-control': 'no-cache', 'icy-name': station.attributes.stationName || station.id };
  if (icy) headers['icy-metaint'] = String(META_INT);
  res.writeHead(200, headers);
  if (req.method === 'HEAD') return res.end();
  const header = wavHeader(0xffffffff - 36);
  let pos = -header.length, untilMeta = META_INT, lastTitle = null;
  // Writes n body bytes (the WAV header, then the looped tone), with a metadata block after every
  // META_INT of them: ICY clients count the WAV header as audio too.
  const send = (n) => {
    const parts = [];
    while (n > 0) {
      const src = pos < 0 ? header : pcm, off = pos < 0 ? pos + header.length : pos % pcm.length;
      const take = Math.min(n, src.length - off, icy ? untilMeta : n);
      parts.push(src.subarray(off, off + take));
      pos += take; n -= take;
      if (icy && (untilMeta -= take) === 0) {
        const playlist = (station.playlist && station.playlist.length) ? station.playlist : [station.attributes.stationName];
        const title = playlist[Math.floor(Date.now() / TITLE_MS) % playlist.length];
        parts.push(icyBlock(title === lastTitle ? null : title));
        lastTitle = title; untilMeta = META_INT;
      }
    }
    res.write(Buffer.concat(parts));
  };
  send(BYTES_PER_SEC * 3);   // a 3 s burst so players start quickly
  const timer = setInterval(() => {
    if (!res.writableNeedDrain) send(BYTES_PER_SEC * TICK_MS / 1000);   // a slow reader misses audio, as live
  }, TICK_MS);
  res.on('close', () => clearInterval(timer));
}

function wavFile(seconds, freq) {
  const pcm = tone(freq), n = Math.round(BYTES_PER_SEC * seconds), data = Buffer.alloc(n);
  for (let i = 0; i < n; i += pcm.length) pcm.copy(data, i, 0, Math.min(pcm.length, n - i));
  return Buffer.concat([wavHeader(n), data]);
}

function crc32(buf) {
  let c = ~0;
  for (const b of buf) { c ^= b; for (let k = 0; k < 8; k++) c = (c >>> 1) ^ (0xedb88320 & -(c & 1)); }
  return ~c >>> 0;
}

function png(width, height, rgb) {
  const chunk = (type, data) => {
    const len = Buffer.alloc(4), crc = Buffer.alloc(4), body = Buffer.concat([Buffer.from(type), data]);
    len.writeUInt32BE(data.length); crc.writeUInt32BE(crc32(body));
    return Buffer.concat([len, body, crc]);
  };
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(width, 0); ihdr.writeUInt32BE(height, 4); ihdr[8] = 8; ihdr[9] = 2;   // 8-bit RGB
  const row = Buffer.alloc(1 + width * 3);
  for (let x = 0; x < width; x++) { row[1 + x * 3] = rgb[0]; row[2 + x * 3] = rgb[1]; row[3 + x * 3] = rgb[2]; }
  const raw = Buffer.concat(Array(height).fill(row));
  return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(raw)), chunk('IEND', Buffer.alloc(0))]);
}

function send(req, res, type, body) {
  res.writeHead(200, { 'content-type': type, 'content-length': body.length });
  res.end(req.method === 'HEAD' ? undefined : body);
}

module.exports = function (req, res, data) {
  const path = decodeURIComponent(new URL(req.url, 'http://x').pathname);
  const stations = (data && data.stations) || [];
  let m = /^\/stream\/([^/]+)$/.exec(path);
  if (m) {
    const index = stations.findIndex((s) => s.id === m[1]);
    if (index < 0) {
      res.writeHead(404, { 'content-type': 'text/plain' });
      res.end('no such station');
    } else {
      stream(req, res, stations[index], index);
    }
    return true;
  }
  if ((m = /^\/media\/([\w.-]+)\.(wav|mp4)$/.exec(path))) {
    send(req, res, 'audio/wav', wavFile(m[2] === 'wav' ? 1.5 : 2, 440 + hash(m[1]) % 400));
    return true;
  }
  if ((m = /^\/media\/([\w.-]+)\.png$/.exec(path))) {
    const station = stations.find((s) => 'logo-' + s.id === m[1]);
    const theme = station && /^#([0-9a-f]{6})$/i.exec(station.attributes.stationTheme || '');
    const h = hash(m[1]);
    const rgb = theme ? Buffer.from(theme[1], 'hex') : [h & 0xff, (h >> 8) & 0xff, (h >> 16) & 0xff];
    send(req, res, 'image/png', m[1].startsWith('banner') ? png(320, 50, rgb) : png(64, 64, rgb));
    return true;
  }
  return false;
};
module.exports.png = png;
