# Stand-in for the app's server at service.example: the tips API, the purchase API and the text
# pages, over http (port 80) and https (port 443), with all state in memory.
import datetime, json, os, ssl, threading, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, 'data.json')))
LEAGUES = {league['league_id']: league for league in DATA['leagues']}
S_NAMES = {odd['code']: odd['s_name'] for odd in DATA['nomenclator']['odd_details_betgen']}
settings, tickets, accounts, tokens = {}, {}, {}, {}


def games_of(day):
    today = datetime.date.today()
    games = []
    for game in DATA['games']:
        date = (today + datetime.timedelta(days=game['day'])).isoformat()
        if date == day:
            games.append(dict(LEAGUES[game['league_id']], match_date=date + ' ' + game['time'],
                              **{key: game[key] for key in ('home_team', 'away_team', 'probabilities')}))
    return games


def picks(games, codes, count):
    """Each game's best chosen code, best first, up to count."""
    best = []
    for game in games:
        chosen = [code for code in codes if code in game['probabilities']]
        if chosen:
            code = max(chosen, key=game['probabilities'].get)
            best.append({key: game[key] for key in ('match_date', 'home_team', 'away_team')})
            best[-1].update(prediction=S_NAMES.get(code, code), probability=game['probabilities'][code])
    return sorted(best, key=lambda pick: -pick['probability'])[:count]


def api(q):
    fn, user = q.get('fn'), q.get('user_id')
    if fn == 'generateGuestUserId':
        return {'user_id': uuid.uuid4().hex}
    if fn == 'getSettings':
        return {'settings': settings.get(user, False)}
    if fn == 'getGamesList':
        return dict({key: DATA[key] for key in ('settings', 'nomenclator', 'syndicate', 'banners')}, games=games_of(q.get('day')))
    if fn == 'getLeagues':
        return {'leagues': DATA['leagues']}
    if fn == 'generateTicket':
        ticket = {'hash': uuid.uuid4().hex[:10], 'games': picks(games_of(q.get('day')), q.get('codes', '').split(','),
                                                                  int(q.get('count') or 10))}
        tickets.setdefault(user, []).insert(0, ticket)
        return ticket
    if fn == 'getTickets':
        return {'tickets': tickets.get(user, [])}
    if fn == 'getVipTips':
        games = games_of(datetime.date.today().isoformat())
        return {'games': picks(games, {code for game in games for code in game['probabilities']}, 5)}
    return {'error': 'unknown function'}


def purchase(data):
    function, email, token = data.get('function'), data.get('email'), data.get('token')
    if function == 'signup':
        if email in accounts:
            return {'error': 'This email is already registered'}
        accounts[email] = data['password']
    if function in ('signup', 'login'):
        if accounts.get(email) != data['password']:
            return {'error': 'Wrong email or password'}
        token = uuid.uuid4().hex
        tokens[token] = email
        return {'status_code': 1, 'token': token}
    if function == 'checkin':
        if token not in tokens:
            return {'error': 'Unknown user'}
        return {'status_code': 1, 'user': {'email': tokens[token], 'transactions': []}}
    return {'error': 'unknown function'}


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def send(self, status, body, kind='application/json'):
        body = body.encode()
        self.send_response(status)
        self.send_header('Content-Type', kind + '; charset=utf-8')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path == '/wtadmin/global/ajax/appApi.php':
            return self.send(200, json.dumps(api({k: v[0] for k, v in parse_qs(url.query).items()})))
        page = os.path.join(HERE, 'pages', os.path.basename(url.path))
        if url.path.startswith('/syndicate/ai3/') and os.path.isfile(page):
            return self.send(200, open(page).read(), 'text/html')
        self.send(404, 'not found', 'text/plain')

    def do_POST(self):
        form = parse_qs(self.rfile.read(int(self.headers.get('Content-Length', 0))).decode())
        if urlparse(self.path).path != '/syndicate/ai3/purchase_api_v1.php':
            return self.send(404, 'not found', 'text/plain')
        try:
            self.send(200, json.dumps(purchase(json.loads(form['data'][0]))))
        except (KeyError, ValueError):
            self.send(200, json.dumps({'error': 'bad request'}))


def serve(port, tls):
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    if tls:
        context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        context.load_cert_chain(os.path.join(HERE, 'cert.pem'), os.path.join(HERE, 'key.pem'))
        server.socket = context.wrap_socket(server.socket, server_side=True)
    server.serve_forever()


threading.Thread(target=serve, args=(80, False), daemon=True).start()
serve(443, True)
