// Stand-in for the station platform: a small node server (not the real platform) that serves the
// kernel's REST API under /api/, the chat and poll socket.io server on /chat/socket.io/, the
// stations' streams and ads through media.js, album art under /art/ and tiny pages under /pages/.
// Data comes from data/*.json (URLs written with "{base}"); what clients send is kept in memory.
// Admin calls under /admin/ let tests and demos change polls and stations, read push registrations and reset.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');
const { Server } = require('socket.io');
const media = require('./media.js');

const PORT = Number(process.env.PORT) || 18080;
const HOST = process.env.HOST || '127.0.0.1';
const DATA_DIR = path.join(__dirname, 'data');
const PROFANITY = ['damn', 'heck', 'crap'];

let data;          // stations, songs, polls, chats, users (reloaded by /admin/reset)
let tokens;        // jwt -> user id
let pushRegistrations;
let failNextPush;
let nextId;

function reset() {
  const read = (name) => JSON.parse(fs.readFileSync(path.join(DATA_DIR, name + '.json'), 'utf8'));
  data = { stations: read('stations'), songs: read('songs'), polls: read('polls'), chats: read('chats'), users: read('users') };
  tokens = new Map();
  pushRegistrations = [];
  failNextPush = false;
  nextId = 10000;
}
reset();

function baseOf(req) {
  return 'http://' + (req.headers.host || `${HOST}:${PORT}`);
}

function withBase(value, base) {
  return JSON.parse(JSON.stringify(value).split('{base}').join(base));
}

function sendJson(req, res, status, body) {
  const text = JSON.stringify(body === undefined ? {} : body).split('{base}').join(baseOf(req));
  res.writeHead(status, { 'content-type': 'application/json; charset=utf-8', 'content-length': Buffer.byteLength(text) });
  res.end(text);
}

function readBody(req) {
  return new Promise((resolve) => {
    const chunks = [];
    req.on('data', (c) => chunks.push(c));
    req.on('end', () => {
      const text = Buffer.concat(chunks).toString('utf8');
      if (!text) return resolve({});
      try { resolve(JSON.parse(text)); } catch (e) {
        resolve(Object.fromEntries(new URLSearchParams(text)));
      }
    });
  });
}

function userByToken(token) {
  const id = token && tokens.get(token);
  return id ? data.users.find((u) => u.id === id) : null;
}

function authUser(req, body) {
  const header = req.headers.authorization || '';
  const token = header.startsWith('Bearer ') ? header.slice(7) : (body && body.jwt);
  return userByToken(token);
}

function sanitize(text) {
  let out = text || '';
  for (const word of PROFANITY) out = out.replace(new RegExp('\\b' + word + '\\b', 'gi'), '*'.repeat(word.length));
  return out;
}

// The platform hands message text back HTML-escaped (the app decodes it).
function esc(text) {
  return String(text).replace(/[&<>"']/g, (c) => '&#' + c.charCodeAt(0) + ';');
}

function norm(s) {
  return String(s || '').toLowerCase().replace(/[^a-z0-9]+/g, ' ').trim();
}

function stationJson(s) {
  return { id: s.id, type: s.type || 'stations', attributes: s.attributes };
}

function userJson(u) {
  return { id: u.id, type: 'users', attributes: { username: u.username, name: u.name, email: u.email } };
}

function loginJson(u, jwt) {
  return { data: userJson(u), meta: { jwt } };
}

function chatUserJson(id) {
  const u = data.users.find((x) => x.id === id);
  return u ? { id: u.id, name: u.name, username: u.username } : { id, name: 'Listener', username: 'listener' };
}

function messageJson(m) {
  return {
    id: m.id, type: 'message',
    attributes: { text: esc(m.text), sanitizedText: esc(sanitize(m.text)), media: m.media || '', createdAt: m.createdAt, user: chatUserJson(m.userId) },
  };
}

function answerJson(a, pollId) {
  return { id: a.id, type: 'answer', attributes: { title: a.title, pollId } };
}

function pollById(id) {
  return data.polls.find((p) => p.id === Number(id));
}

function answerById(id) {
  for (const p of data.polls) {
    const a = (p.answers || []).find((x) => x.id === Number(id));
    if (a) return { poll: p, answer: a };
  }
  return null;
}

// Datum: a poll or a contest, with its answers, entered users and (contests) its poll.
function datumJson(p) {
  const json = {
    id: p.id, type: p.type,
    attributes: {
      title: p.title, state: p.state, contestId: p.contestId === undefined ? null : p.contestId,
      prize: p.prize || null, hasQuestions: !!p.hasQuestions,
    },
    relations: { users: { data: p.entrants ? p.entrants.slice() : [] } },
  };
  if (p.type === 'contest') {
    const inner = pollById(p.pollId);
    json.relations.poll = { data: inner ? datumJson(inner) : null };
  } else {
    json.relations.answers = { data: (p.answers || []).map((a) => answerJson(a, p.id)) };
  }
  return json;
}

// Vote counts of a poll; userAnswered marks the given user's own answer.
function answerCounts(p, user) {
  return (p.answers || []).map((a) => {
    const voters = (p.votes && p.votes[a.id]) || [];
    return { id: a.id, votesCount: voters.length, userAnswered: !!user && voters.includes(user.id) };
  });
}

function countsPoll(p) {
  return p.type === 'contest' ? pollById(p.pollId) : p;
}

function pollInfoJson(list, user) {
  const first = list[0] ? countsPoll(list[0]) : null;
  return { data: list.map(datumJson), meta: { answers: first ? answerCounts(first, user) : [] } };
}

// APIResponseGetMyAnswer: the user's vote(s) on a poll plus the poll's counts.
function myAnswerJson(p, user, forUser) {
  const mine = [];
  for (const a of p.answers || []) {
    if (user && ((p.votes && p.votes[a.id]) || []).includes(user.id)) {
      mine.push({ id: p.id * 100000 + a.id, type: 'userAnswer', attributes: { pollId: p.id, answerId: a.id } });
    }
  }
  return { data: mine, meta: { answers: answerCounts(p, forUser ? user : null) } };
}

function artUrl(name) {
  return '{base}/art/' + name + '.png';
}

function findSong(songInfo) {
  const n = norm(songInfo);
  return data.songs.find((s) => norm(s.artist + ' ' + s.title) === n || norm(s.title) === n) || null;
}

function albumArt(body) {
  const song = findSong(body.songInfo);
  const playing = { artist: song ? song.artist : null, title: song ? song.title : (body.songInfo || null), albumArt: '' };
  if (song && song.art) {
    playing.albumArt = artUrl(song.art);
  } else if (body.responseContent) {
    try {
      const results = JSON.parse(body.responseContent).results || [];
      const hit = results.find((r) => r.artworkUrl100 && norm(body.songInfo).includes(norm(r.trackName)));
      if (hit) playing.albumArt = hit.artworkUrl100;
    } catch (e) { /* not JSON: no art */ }
  }
  return { data: { playing } };
}

function searchSongs(term, limit) {
  const words = norm(term).split(' ').filter(Boolean);
  const results = data.songs
    .filter((s) => s.searchArt || s.art)
    .filter((s) => {
      const hay = ' ' + norm([s.artist, s.title, s.album].join(' ')) + ' ';
      return words.length > 0 && words.every((w) => hay.includes(' ' + w + ' '));
    })
    .slice(0, limit > 0 ? limit : 50)
    .map((s) => ({
      wrapperType: 'track', kind: 'song', artistName: s.artist, trackName: s.title,
      collectionName: s.album, artworkUrl100: artUrl(s.searchArt || s.art),
    }));
  return { resultCount: results.length, results };
}

function artPng(name) {
  const song = data.songs.find((s) => s.art === name || s.searchArt === name);
  if (!song) return null;
  const hex = /^#([0-9a-f]{6})$/i.exec(song.color || '');
  const rgb = hex ? [...Buffer.from(hex[1], 'hex')] : [...crypto.createHash('md5').update(name).digest().subarray(0, 3)];
  return media.png(64, 64, rgb);
}

const server = http.createServer((req, res) => {
  handle(req, res).catch((e) => {
    console.error(e);
    if (!res.headersSent) sendJson(req, res, 500, { errors: [{ detail: String(e && e.message) }] });
  });
});

const io = new Server(server, { path: '/chat/socket.io/', cors: { origin: '*' } });

io.on('connection', (socket) => {
  const token = socket.handshake.query && socket.handshake.query.token;
  socket.data.user = userByToken(token);
  if (token && !socket.data.user) {
    // A stale or unknown token: the app logs the user out on "error"; the socket stays as a guest.
    socket.emit('error', { message: 'Invalid token' });
  }

  socket.on('chat.rooms.join', (payload, ack) => {
    const id = payload && payload.id;
    if (!id) return typeof ack === 'function' && ack({ message: 'Room id missing' });
    socket.join(String(id));
    if (typeof ack === 'function') ack(null, { data: { id, type: 'room' } });
  });

  socket.on('chat.messages.send', (payload, ack) => {
    const reply = typeof ack === 'function' ? ack : () => {};
    const user = socket.data.user;
    const roomId = payload && payload.roomId;
    const message = (payload && payload.message) || {};
    if (!user) return reply({ message: 'Unauthorized' });
    if (!roomId) return reply({ message: 'Room id missing' });
    const m = {
      id: 'm-' + (++nextId), userId: user.id, text: String(message.text || ''), media: String(message.media || ''),
      createdAt: new Date().toISOString(),
    };
    chatOf(roomId).messages.push(m);
    const json = withBase(messageJson(m), baseOf({ headers: socket.handshake.headers }));
    reply(null, { data: json });
    socket.to(String(roomId)).emit('messages.send.' + roomId, { data: json });
  });
});

function chatOf(roomId) {
  if (!data.chats[roomId]) data.chats[roomId] = { messages: [], pinned: null };
  return data.chats[roomId];
}

function broadcast(req, roomId, event, payload) {
  io.to(String(roomId)).emit('broadcast.' + event + '.' + roomId, withBase(payload, baseOf(req)));
}

// Poll or contest event name: "pollStarted" / "pollContestStarted" etc.
function pollEvent(p, what) {
  return (p.type === 'contest' ? 'pollContest' : 'poll') + what;
}

const routes = [];
function route(method, pattern, fn) {
  routes.push({ method, pattern, fn });
}

async function handle(req, res) {
  const url = new URL(req.url, 'http://x');
  const p = decodeURIComponent(url.pathname);
  if (p.startsWith('/stream/') || p.startsWith('/media/')) {
    if (media(req, res, data)) return;
  }
  for (const r of routes) {
    if (r.method !== req.method) continue;
    const m = r.pattern.exec(p);
    if (!m) continue;
    const body = (req.method === 'POST' || req.method === 'PUT') ? await readBody(req) : {};
    return r.fn({ req, res, m, q: url.searchParams, body });
  }
  sendJson(req, res, 404, { errors: [{ detail: 'Not found: ' + req.method + ' ' + p }] });
}

// Stations of a group, paged (page from 0) and filtered by name/school; single: at most one.
// The group "down" answers 503 (a platform that is down); a group without stations, an empty list.
route('GET', /^\/api\/stations$/, ({ req, res, q }) => {
  const group = q.get('group') || '';
  if (group === 'down') return sendJson(req, res, 503, { errors: [{ detail: 'Service unavailable' }] });
  const page = Math.max(0, Number(q.get('page')) || 0);
  const limit = Math.max(1, Number(q.get('limit')) || 100);
  const query = norm(q.get('query'));
  let list = data.stations.filter((s) => s.group === group);
  if (query) list = list.filter((s) => norm(s.attributes.stationName + ' ' + s.attributes.stationSchool + ' ' + s.id).includes(query));
  const total = list.length;
  list = list.slice(page * limit, page * limit + limit);
  if (q.get('single') === 'true') list = list.slice(0, 1);
  sendJson(req, res, 200, { data: list.map(stationJson), meta: { total, page, limit } });
});

route('POST', /^\/api\/push\/register$/, ({ req, res, body }) => {
  if (failNextPush) {
    failNextPush = false;
    return sendJson(req, res, 500, { errors: [{ detail: 'Push registration failed (requested by /admin/push/fail-next)' }] });
  }
  if (!body.token || !body.stationId) return sendJson(req, res, 422, { errors: [{ detail: 'token and stationId are required' }] });
  const reg = { ...body, receivedAt: new Date().toISOString() };
  pushRegistrations.push(reg);
  sendJson(req, res, 200, { data: reg });
});

route('POST', /^\/api\/album-art$/, ({ req, res, body }) => sendJson(req, res, 200, albumArt(body)));

route('GET', /^\/api\/search$/, ({ req, res, q }) => sendJson(req, res, 200, searchSongs(q.get('term'), Number(q.get('limit')))));

route('GET', /^\/api\/chats\/([^/]+)\/messages$/, ({ req, res, m, q }) => {
  const all = chatOf(m[1]).messages;
  const limit = Math.max(1, Number(q.get('limit')) || 50);
  sendJson(req, res, 200, { data: all.slice(-limit).map(messageJson), meta: { total: all.length } });
});

route('GET', /^\/api\/chats\/([^/]+)\/pinned$/, ({ req, res, m }) => {
  const pin = chatOf(m[1]).pinned;
  sendJson(req, res, 200, {
    data: pin ? { id: pin.id, type: 'pinnedMessage', attributes: { message: messageJson(pin).attributes } } : null,
  });
});

route('GET', /^\/api\/chats\/([^/]+)\/polls$/, ({ req, res, m }) => {
  const list = data.polls.filter((x) => x.roomId === m[1] && x.type === 'poll' && x.state === 2 && x.contestId == null)
    .sort((a, b) => a.id - b.id);
  sendJson(req, res, 200, pollInfoJson(list, authUser(req)));
});

route('GET', /^\/api\/chats\/([^/]+)\/contests$/, ({ req, res, m, q }) => {
  const wanted = q.get('contestId');
  const list = data.polls.filter((x) => x.roomId === m[1] && x.type === 'contest' && x.state === 2
    && (!wanted || x.id === Number(wanted))).sort((a, b) => a.id - b.id);
  sendJson(req, res, 200, pollInfoJson(list, authUser(req)));
});

route('GET', /^\/api\/polls\/(\d+)\/my-answers$/, ({ req, res, m }) => {
  const user = authUser(req);
  const poll = pollById(m[1]);
  if (!user) return sendJson(req, res, 401, { errors: [{ detail: 'Unauthorized' }] });
  if (!poll) return sendJson(req, res, 404, { errors: [{ detail: 'No such poll' }] });
  sendJson(req, res, 200, myAnswerJson(poll, user, true));
});

// A vote (a new one replaces the user's earlier vote on the poll); the room gets pollUserAnswer.
route('POST', /^\/api\/polls\/(\d+)\/answers$/, ({ req, res, m, body }) => {
  const user = authUser(req, body);
  const poll = pollById(m[1]);
  if (!user) return sendJson(req, res, 401, { errors: [{ detail: 'Unauthorized' }] });
  if (!poll || poll.state !== 2) return sendJson(req, res, 404, { errors: [{ detail: 'No active poll ' + m[1] }] });
  const answer = (poll.answers || []).find((a) => a.id === Number(body.answerId));
  if (!answer) return sendJson(req, res, 422, { errors: [{ detail: 'No such answer' }] });
  poll.votes = poll.votes || {};
  for (const id of Object.keys(poll.votes)) poll.votes[id] = poll.votes[id].filter((u) => u !== user.id);
  (poll.votes[answer.id] = poll.votes[answer.id] || []).push(user.id);
  const mine = myAnswerJson(poll, user, true);
  sendJson(req, res, 200, mine);
  broadcast(req, poll.roomId, 'pollUserAnswer', { data: mine.data, meta: { answers: answerCounts(poll, null) } });
});

route('POST', /^\/api\/contests\/(\d+)\/entries$/, ({ req, res, m, body }) => {
  const user = authUser(req, body);
  const contest = pollById(m[1]);
  if (!user) return sendJson(req, res, 401, { errors: [{ detail: 'Unauthorized' }] });
  if (!contest || contest.type !== 'contest' || contest.state !== 2) return sendJson(req, res, 404, { errors: [{ detail: 'No active contest ' + m[1] }] });
  contest.entrants = contest.entrants || [];
  if (!contest.entrants.includes(user.username)) contest.entrants.push(user.username);
  sendJson(req, res, 200, pollInfoJson([contest], user));
});

route('POST', /^\/api\/users\/activate$/, ({ req, res, body }) => {
  const user = authUser(req, body);
  if (!user) return sendJson(req, res, 401, { errors: [{ detail: 'Unauthorized' }] });
  user.activeChats = Array.from(new Set([...(user.activeChats || []), body.stationChatId].filter(Boolean)));
  const header = req.headers.authorization || '';
  sendJson(req, res, 200, loginJson(user, header.startsWith('Bearer ') ? header.slice(7) : body.jwt));
});

route('POST', /^\/api\/auth\/sign-in$/, ({ req, res, body }) => {
  const login = String(body.login || '').toLowerCase();
  const user = data.users.find((u) => (u.username.toLowerCase() === login || u.email.toLowerCase() === login) && u.password === body.password);
  if (!user) return sendJson(req, res, 401, { errors: [{ detail: 'Wrong user name or password' }] });
  const jwt = crypto.randomBytes(24).toString('hex');
  tokens.set(jwt, user.id);
  sendJson(req, res, 200, loginJson(user, jwt));
});

route('POST', /^\/api\/auth\/sign-up$/, ({ req, res, body }) => {
  const username = String(body.username || '').trim();
  const email = String(body.email || '').trim();
  if (!username || !email || !body.password) return sendJson(req, res, 422, { errors: [{ detail: 'username, email and password are required' }] });
  if (data.users.some((u) => u.username.toLowerCase() === username.toLowerCase() || u.email.toLowerCase() === email.toLowerCase())) {
    return sendJson(req, res, 409, { errors: [{ detail: 'User name or email already taken' }] });
  }
  const user = { id: 'user/' + (++nextId), username, name: String(body.name || username), email, password: String(body.password) };
  data.users.push(user);
  const jwt = crypto.randomBytes(24).toString('hex');
  tokens.set(jwt, user.id);
  sendJson(req, res, 200, loginJson(user, jwt));
});

route('POST', /^\/api\/auth\/logout$/, ({ req, res, body }) => {
  const header = req.headers.authorization || '';
  const token = header.startsWith('Bearer ') ? header.slice(7) : body.jwt;
  const known = tokens.delete(token);
  sendJson(req, res, known ? 200 : 401, known ? { data: null } : { errors: [{ detail: 'Unauthorized' }] });
});

route('GET', /^\/art\/([\w-]+)\.png$/, ({ req, res, m }) => {
  const body = artPng(m[1]);
  if (!body) return sendJson(req, res, 404, { errors: [{ detail: 'No art ' + m[1] }] });
  res.writeHead(200, { 'content-type': 'image/png', 'content-length': body.length });
  res.end(body);
});

route('GET', /^\/pages\/([\w-]+)$/, ({ res, m }) => {
  const title = m[1].replace(/[-_]+/g, ' ');
  const html = `<!DOCTYPE html><html><head><meta charset="utf-8"><title>${title}</title></head>`
    + `<body><h1>${title}</h1><p>Stand-in page "${m[1]}" of the station platform.</p></body></html>`;
  res.writeHead(200, { 'content-type': 'text/html; charset=utf-8', 'content-length': Buffer.byteLength(html) });
  res.end(html);
});

route('POST', /^\/admin\/reset$/, ({ req, res }) => {
  reset();
  io.disconnectSockets(true); // a fresh start: no room keeps an earlier client
  sendJson(req, res, 200, { ok: true });
});

// Changes a station: its playlist (the stream's titles, at once) and/or some of its attributes.
route('POST', /^\/admin\/stations\/([^/]+)$/, ({ req, res, m, body }) => {
  const s = data.stations.find((x) => x.id === m[1]);
  if (!s) return sendJson(req, res, 404, { errors: [{ detail: 'No such station' }] });
  if (body.playlist) s.playlist = body.playlist;
  Object.assign(s.attributes, body.attributes);
  sendJson(req, res, 200, { data: stationJson(s) });
});

route('GET', /^\/admin\/push$/, ({ req, res }) => sendJson(req, res, 200, { data: pushRegistrations }));

route('POST', /^\/admin\/push\/fail-next$/, ({ req, res }) => {
  failNextPush = true;
  sendJson(req, res, 200, { ok: true });
});

route('GET', /^\/admin\/polls\/(\d+)$/, ({ req, res, m }) => {
  const poll = pollById(m[1]);
  if (!poll) return sendJson(req, res, 404, { errors: [{ detail: 'No such poll' }] });
  sendJson(req, res, 200, { data: { ...poll, counts: answerCounts(countsPoll(poll) || poll, null) } });
});

function adminPollState(state, what) {
  return ({ req, res, m }) => {
    const poll = pollById(m[1]);
    if (!poll) return sendJson(req, res, 404, { errors: [{ detail: 'No such poll' }] });
    poll.state = state;
    const inner = poll.type === 'contest' ? pollById(poll.pollId) : null;
    if (inner) inner.state = state;
    broadcast(req, poll.roomId, pollEvent(poll, what), { data: datumJson(poll) });
    sendJson(req, res, 200, { data: datumJson(poll) });
  };
}
route('POST', /^\/admin\/polls\/(\d+)\/start$/, adminPollState(2, 'Started'));
route('POST', /^\/admin\/polls\/(\d+)\/stop$/, adminPollState(3, 'Stoped'));

route('POST', /^\/admin\/polls\/(\d+)\/update$/, ({ req, res, m, body }) => {
  const poll = pollById(m[1]);
  if (!poll) return sendJson(req, res, 404, { errors: [{ detail: 'No such poll' }] });
  if (body.title !== undefined) poll.title = String(body.title);
  if (body.prize !== undefined) poll.prize = String(body.prize);
  broadcast(req, poll.roomId, pollEvent(poll, 'Updated'), { data: datumJson(poll) });
  sendJson(req, res, 200, { data: datumJson(poll) });
});

route('POST', /^\/admin\/polls\/(\d+)\/answers$/, ({ req, res, m, body }) => {
  const poll = pollById(m[1]);
  if (!poll || poll.type !== 'poll') return sendJson(req, res, 404, { errors: [{ detail: 'No such poll' }] });
  const answer = { id: ++nextId, title: String(body.title || 'New answer') };
  poll.answers.push(answer);
  broadcast(req, poll.roomId, 'pollAnswerCreated', { data: answerJson(answer, poll.id) });
  sendJson(req, res, 200, { data: answerJson(answer, poll.id) });
});

route('POST', /^\/admin\/answers\/(\d+)\/update$/, ({ req, res, m, body }) => {
  const found = answerById(m[1]);
  if (!found) return sendJson(req, res, 404, { errors: [{ detail: 'No such answer' }] });
  if (body.title !== undefined) found.answer.title = String(body.title);
  broadcast(req, found.poll.roomId, 'pollAnswerUpdated', { data: answerJson(found.answer, found.poll.id) });
  sendJson(req, res, 200, { data: answerJson(found.answer, found.poll.id) });
});

route('POST', /^\/admin\/answers\/(\d+)\/delete$/, ({ req, res, m }) => {
  const found = answerById(m[1]);
  if (!found) return sendJson(req, res, 404, { errors: [{ detail: 'No such answer' }] });
  found.poll.answers = found.poll.answers.filter((a) => a !== found.answer);
  if (found.poll.votes) delete found.poll.votes[found.answer.id];
  broadcast(req, found.poll.roomId, 'pollAnswerDeleted', { data: answerJson(found.answer, found.poll.id) });
  sendJson(req, res, 200, { data: answerJson(found.answer, found.poll.id) });
});

// A message from another listener (default: user/3), broadcast to the room.
route('POST', /^\/admin\/chats\/([^/]+)\/messages$/, ({ req, res, m, body }) => {
  const msg = {
    id: 'm-' + (++nextId), userId: body.userId || 'user/3', text: String(body.text || ''), media: String(body.media || ''),
    createdAt: new Date().toISOString(),
  };
  chatOf(m[1]).messages.push(msg);
  io.to(m[1]).emit('messages.send.' + m[1], { data: withBase(messageJson(msg), baseOf(req)) });
  sendJson(req, res, 200, { data: messageJson(msg) });
});

// How many sockets have joined the room (tests wait for the screen's socket before an event).
route('GET', /^\/admin\/chats\/([^/]+)\/sockets$/, async ({ req, res, m }) =>
  sendJson(req, res, 200, { count: (await io.in(m[1]).fetchSockets()).length }));

route('POST', /^\/admin\/chats\/([^/]+)\/pinned$/, ({ req, res, m, body }) => {
  const chat = chatOf(m[1]);
  chat.pinned = body.text ? { id: 'pin-' + (++nextId), userId: body.userId || 'user/2', text: String(body.text), createdAt: new Date().toISOString() } : null;
  sendJson(req, res, 200, { data: chat.pinned });
});

server.listen(PORT, HOST, () => {
  console.log(`station platform stand-in on http://${HOST}:${PORT}`);
});
