"""Stand-in for the gallery-listings API, the geocoder and Twitter's OAuth/REST endpoints, for local runs and tests."""
# Usage: python3 server.py [port]   (0 or omitted = a free port; prints "PORT <n>")
# Every answer is computed from data.json next to this file and the request.
import datetime, hashlib, json, math, os, re, secrets, struct, sys, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, 'data.json'), encoding='utf-8'))
PAGE = int(DATA.get('page_size', 5))
ZERO = '0000-00-00 00:00:00'
LISTINGS = [dict(DATA['defaults'], **x) for x in DATA['listings']]
BY_ID = {x['id']: x for x in LISTINGS}
# Image paths under /uploads/ that exist: listing images and artist gallery images.
IMAGES = {'listings/%s/%s' % (x['type'], x['image']) for x in LISTINGS if x.get('image')}
IMAGES |= {'galleries/%s/%s' % (x['id'], f) for x in LISTINGS for f in x.get('gallery', [])}
INTERNAL = ('lat', 'lon', 'gallery')

LOCK = threading.Lock()
REQUEST_TOKENS = {}  # request token -> {"secret", "callback", "verifier"}
ACCESS_TOKENS = {}   # access token -> secret
STATUSES = []        # statuses posted through /1.1/statuses/update.json
USER = {'id': 1, 'id_str': '1', 'name': 'Tester', 'screen_name': 'tester'}


def norm(s):
    """Address key: lowercase, only letters and digits (spaces/commas ignored)."""
    return re.sub(r'[^0-9a-z]', '', s.lower())


def address(x):
    return ', '.join(x[k] for k in ('street', 'city', 'state'))


PLACES = {}
for x in LISTINGS:
    if x.get('street') and 'lat' in x:
        PLACES.setdefault(norm(address(x)), (address(x), x['lat'], x['lon']))


def png(name, w=96, h=72):
    """A solid-colour PNG whose colour comes from a hash of the name."""
    rgb = hashlib.md5(name.encode()).digest()[:3]
    raw = (b'\0' + rgb * w) * h
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def out(x, host):
    """A listing as the app sees it: every value a string, image as an absolute URL."""
    d = {k: v for k, v in x.items() if k not in INTERNAL}
    d = {k: (json.dumps(v) if isinstance(v, bool) else str(v)) for k, v in d.items()}
    d['listing_id'] = x['id']
    url = 'http://%s/uploads/listings/%s/%s' % (host, x['type'], x['image']) if x.get('image') else ''
    d['image'] = d['image_thumb'] = url
    return d


def distance(x):
    if 'lat' not in x:
        return float('inf')
    o = DATA['origin']
    p1, p2 = math.radians(o['lat']), math.radians(x['lat'])
    dp, dl = p2 - p1, math.radians(x['lon'] - o['lon'])
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 6371 * 2 * math.asin(math.sqrt(a))


def on_today(x):
    start, end = x['start_date'][:10], x['end_date'][:10]
    if start.startswith('0000'):
        return False
    if end.startswith('0000'):
        end = start
    return start <= datetime.date.today().isoformat() <= end


SORTS = {
    'closest_to_me': lambda xs: sorted(xs, key=distance),
    'date': lambda xs: sorted(xs, key=lambda x: (x['start_date'] == ZERO, x['start_date'])),
    'newest': lambda xs: sorted(xs, key=lambda x: int(x['id']), reverse=True),
    'today': lambda xs: [x for x in xs if on_today(x)],
    'most_liked': lambda xs: sorted(xs, key=lambda x: -int(x['likes'])),
    'alphabetically': lambda xs: sorted(xs, key=lambda x: x['name'].lower()),
}


def of_type(q):
    return [x for x in LISTINGS if x['type'] == q.get('listing_type', '')]


def paged(xs, q):
    try:
        n = max(1, int(q.get('page') or 1))
    except ValueError:
        n = 1
    return xs[(n - 1) * PAGE:n * PAGE]


def sort(xs, q):
    return SORTS.get(q.get('sort_by', ''), list)(xs)


# API routes: name -> function(query) giving the list of listings to answer with.
LISTS = {
    'get_typed_listings': lambda q: paged(of_type(q), q),
    'get_searched_listings': lambda q: paged(
        [x for x in of_type(q) if q.get('search', '').lower() in x['name'].lower()], q),
    'get_sorted_listings': lambda q: paged(sort(of_type(q), q), q),
    'get_featured_listings': lambda q: paged([x for x in LISTINGS if x['featured']], q),
    'get_sorted_featured_listings': lambda q: paged(
        [x for x in LISTINGS if x['featured'] and x['type'] == q.get('sort_by')], q),
    'get_sorted_artists': lambda q: sort([x for x in LISTINGS if x['type'] == 'artist'], q),
    'get_all_listings': of_type,
}


def oauth_params(header):
    """Parameters of an 'OAuth k="v", ...' Authorization header, percent-decoded."""
    return {k: unquote(v) for k, v in re.findall(r'(\w+)="([^"]*)"', header or '')}


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        n = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(n).decode('utf-8', 'replace') if n else ''
        if body and 'json' not in self.headers.get('Content-Type', ''):  # form body (Twitter)
            q.update({k: v[-1] for k, v in parse_qs(body, keep_blank_values=True).items()})
        self.q, self.auth = q, oauth_params(self.headers.get('Authorization'))
        self.host = self.headers.get('Host') or '127.0.0.1:%d' % self.server.server_port
        path = url.path
        m = re.fullmatch(r'/api/(\w+)\.php', path)
        try:
            if m and m.group(1) in LISTS:
                listings = [out(x, self.host) for x in LISTS[m.group(1)](q)]
                return self.json({'data': {'listings': listings}})
            if m:
                return getattr(self, 'api_' + m.group(1), self.not_found)()
            if path.startswith('/uploads/'):
                return self.upload(unquote(path[len('/uploads/'):]))
            route = {'/maps/api/geocode/json': self.geocode, '/oauth/request_token': self.request_token,
                     '/oauth/authorize': self.authorize,
                     '/oauth/access_token': self.access_token, '/1.1/statuses/update.json': self.update,
                     '/statuses': self.statuses}
            return route.get(path, self.not_found)()
        except Exception as e:  # report, don't drop the connection
            self.json({'error': '%s: %s' % (type(e).__name__, e)}, 500)

    do_POST = do_GET

    def send(self, code, ctype, data, headers=()):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        for h in headers:
            self.send_header(*h)
        self.end_headers()
        self.wfile.write(data)

    def json(self, obj, code=200):
        self.send(code, 'application/json; charset=utf-8', json.dumps(obj).encode())

    def form(self, pairs, code=200):
        self.send(code, 'application/x-www-form-urlencoded',
                  '&'.join('%s=%s' % (k, quote(str(v), safe='')) for k, v in pairs).encode())

    def not_found(self):
        self.json({'error': 'not found: ' + self.path}, 404)

    # --- listings API ---
    def api_get_listing_detail(self):
        x = BY_ID.get(self.q.get('listing_id', ''))
        self.json({'detail': out(x, self.host) if x else None})

    def api_get_gallery_images(self):
        x = BY_ID.get(self.q.get('listing_id', ''), {})
        images = [{'id': str(int(x['id']) * 100 + i), 'artist_id': x['id'], 'filename': f}
                  for i, f in enumerate(x.get('gallery', []), 1)]
        self.json({'data': {'images': images}})

    def api_get_static_page(self):
        content = DATA['pages'].get(self.q.get('page_id', ''))
        self.json({'static_page': {'content': content}} if content else {'error': 'no such page'})

    def upload(self, name):
        if name in IMAGES:
            return self.send(200, 'image/png', png(name))
        self.not_found()

    # --- geocoder ---
    def geocode(self):
        p = PLACES.get(norm(self.q.get('address', '')))
        if not p:
            return self.json({'status': 'ZERO_RESULTS', 'results': []})
        self.json({'status': 'OK', 'results': [{'formatted_address': p[0] + ', Australia',
                   'geometry': {'location': {'lat': p[1], 'lng': p[2]}}}]})

    # --- Twitter OAuth 1.0a ---
    def request_token(self):
        token, secret = 'req-' + secrets.token_hex(8), secrets.token_hex(16)
        callback = self.auth.get('oauth_callback') or self.q.get('oauth_callback') or 'oob'
        with LOCK:
            REQUEST_TOKENS[token] = {'secret': secret, 'callback': callback, 'verifier': None}
        self.form([('oauth_token', token), ('oauth_token_secret', secret), ('oauth_callback_confirmed', 'true')])

    def authorize(self):
        token = self.q.get('oauth_token', '')
        with LOCK:
            r = REQUEST_TOKENS.get(token)
            if r:
                r['verifier'] = r['verifier'] or secrets.token_hex(6)
        if not r:
            return self.send(404, 'text/plain', b'unknown oauth_token')
        if r['callback'] == 'oob':
            return self.send(200, 'text/html', ('<html><body>PIN: <b>%s</b></body></html>' % r['verifier']).encode())
        loc = '%s%soauth_token=%s&oauth_verifier=%s' % (
            r['callback'], '&' if '?' in r['callback'] else '?', token, r['verifier'])
        self.send(302, 'text/html', b'', [('Location', loc)])

    def access_token(self):
        token = self.auth.get('oauth_token') or self.q.get('oauth_token', '')
        verifier = self.auth.get('oauth_verifier') or self.q.get('oauth_verifier', '')
        with LOCK:
            r = REQUEST_TOKENS.get(token)
            ok = bool(r and r['verifier'] and r['verifier'] == verifier)
            if ok:
                del REQUEST_TOKENS[token]
                access, secret = '1-' + secrets.token_hex(10), secrets.token_hex(16)
                ACCESS_TOKENS[access] = secret
        if not ok:
            return self.send(401, 'text/plain', b'Invalid request token or verifier')
        self.form([('oauth_token', access), ('oauth_token_secret', secret),
                   ('user_id', USER['id']), ('screen_name', USER['screen_name'])])

    def authorized(self):
        with LOCK:
            if self.auth.get('oauth_token') in ACCESS_TOKENS:
                return True
        self.json({'errors': [{'code': 89, 'message': 'Invalid or expired token.'}]}, 401)

    def update(self):
        if not self.authorized():
            return
        text = self.q.get('status', '')
        if not text:
            return self.json({'errors': [{'code': 170, 'message': 'Missing required parameter: status.'}]}, 400)
        with LOCK:
            sid = 1000 + len(STATUSES) + 1
            created = datetime.datetime.now(datetime.timezone.utc).strftime('%a %b %d %H:%M:%S +0000 %Y')
            status = {'id': sid, 'id_str': str(sid), 'text': text, 'created_at': created,
                      'source': 'stub', 'truncated': False, 'favorited': False, 'retweeted': False,
                      'oauth_token': self.auth['oauth_token'], 'user': USER}
            STATUSES.append(status)
        self.json(status)

    def statuses(self):
        with LOCK:
            self.json({'statuses': list(STATUSES)})

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s\n' % (self.command, fmt % args))


if __name__ == '__main__':
    srv = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    srv.daemon_threads = True
    print('PORT %d' % srv.server_port, flush=True)
    srv.serve_forever()
