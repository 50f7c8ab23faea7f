#!/usr/bin/env python3
"""Stand-in for the sticker list server, which cannot be had here.

Serves over HTTPS on localhost what stubs/list_server_data.json holds:
  POST /<subdomain>/v1/auth  {"account", "password"}            -> {"access_token"} or 401
  GET  /<subdomain>/v1/list  X-IM-Token [, X-Tag-ID country-<c>] -> {"data": [packs]} or 401
  POST /<subdomain>/v1/add   X-IM-Token, {"line_id", "fb_id", "message", "tag"}
                                                                 -> the stored entry, 400 or 401
Its key is made by keytool on first start; the folder (--dir) keeps the key, the trust store for
the app's JVM (truststore.p12, password changeit), the issued tokens and the added entries.

  python3 stubs/list_server.py [serve]   runs in the foreground
  python3 stubs/list_server.py start     starts it in the background and waits until it listens
  python3 stubs/list_server.py stop      stops the one started in the background
"""
import argparse
import json
import os
import secrets
import signal
import socket
import ssl
import subprocess
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
PASSWORD = "changeit"


def make_key(folder):
    store = os.path.join(folder, "server.p12")
    if os.path.exists(os.path.join(folder, "server.pem")):
        return
    for name in ("server.p12", "server.crt", "truststore.p12"):
        if os.path.exists(os.path.join(folder, name)):
            os.remove(os.path.join(folder, name))
    keytool = ["keytool", "-storetype", "PKCS12", "-storepass", PASSWORD]
    run = lambda *args: subprocess.run(list(args), check=True, capture_output=True)
    run(*keytool, "-genkeypair", "-alias", "listserver", "-keyalg", "RSA", "-keysize", "2048",
        "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
        "-keystore", store, "-keypass", PASSWORD)
    run(*keytool, "-exportcert", "-rfc", "-alias", "listserver", "-keystore", store,
        "-file", os.path.join(folder, "server.crt"))
    run(*keytool, "-importcert", "-noprompt", "-alias", "listserver",
        "-file", os.path.join(folder, "server.crt"), "-keystore", os.path.join(folder, "truststore.p12"))
    run("openssl", "pkcs12", "-in", store, "-nodes", "-passin", "pass:" + PASSWORD,
        "-out", os.path.join(folder, "server.pem"))


class Store:
    """The data file, and the tokens and entries kept in the folder."""

    def __init__(self, data_file, folder):
        with open(data_file, encoding="utf-8") as f:
            data = json.load(f)
        self.accounts = data["accounts"]
        self.packs = data["packs"]
        self.folder = folder
        self.lock = threading.Lock()

    def _load(self, name, empty):
        path = os.path.join(self.folder, name)
        if not os.path.exists(path):
            return empty
        with open(path, encoding="utf-8") as f:
            return json.load(f)

    def _save(self, name, value):
        path = os.path.join(self.folder, name)
        with open(path + ".new", "w", encoding="utf-8") as f:
            json.dump(value, f, ensure_ascii=False, indent=1)
        os.replace(path + ".new", path)

    def login(self, account, password):
        if account not in self.accounts or self.accounts[account] != password:
            return None
        with self.lock:
            tokens = self._load("tokens.json", {})
            token = secrets.token_hex(20)
            tokens[token] = account
            self._save("tokens.json", tokens)
        return token

    def account_of(self, token):
        with self.lock:
            return self._load("tokens.json", {}).get(token) if token else None

    def list(self, tag):
        if not tag:
            return self.packs
        code = tag[len("country-"):] if tag.startswith("country-") else None
        return [p for p in self.packs
                if code and p.get("area") and code.lower() in p["area"].lower().split(",")]

    def add(self, account, entry):
        with self.lock:
            entries = self._load("added.json", [])
            stored = {"id": len(entries) + 1, "account": account, "line_id": entry.get("line_id"),
                      "fb_id": entry.get("fb_id"), "message": entry.get("message"),
                      "tag": entry.get("tag") or [], "added_time": int(time.time())}
            entries.append(stored)
            self._save("added.json", entries)
        return stored


class Handler(BaseHTTPRequestHandler):
    store = None
    prefix = ""

    def log_message(self, fmt, *args):
        sys.stderr.write("list server: " + (fmt % args) + "\n")

    def reply(self, code, body):
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def body(self):
        length = int(self.headers.get("Content-Length") or 0)
        try:
            value = json.loads(self.rfile.read(length).decode("utf-8") or "{}")
        except ValueError:
            return None
        return value if isinstance(value, dict) else None

    def route(self):
        path = self.path.split("?", 1)[0]
        return path[len(self.prefix):] if path.startswith(self.prefix) else None

    def do_GET(self):
        if self.route() != "list":
            return self.reply(404, {"error": "not found"})
        if not self.store.account_of(self.headers.get("X-IM-Token")):
            return self.reply(401, {"error": "invalid token"})
        self.reply(200, {"data": self.store.list(self.headers.get("X-Tag-ID"))})

    def do_POST(self):
        route = self.route()
        if route == "auth":
            body = self.body() or {}
            token = self.store.login(body.get("account"), body.get("password"))
            if token is None:
                return self.reply(401, {"error": "wrong account or password"})
            return self.reply(200, {"access_token": token})
        if route == "add":
            account = self.store.account_of(self.headers.get("X-IM-Token"))
            if not account:
                return self.reply(401, {"error": "invalid token"})
            body = self.body()
            if body is None or not body.get("line_id"):
                return self.reply(400, {"error": "line_id is empty"})
            return self.reply(200, self.store.add(account, body))
        self.reply(404, {"error": "not found"})


def serve(args):
    os.makedirs(args.dir, exist_ok=True)
    make_key(args.dir)
    Handler.store = Store(args.data, args.dir)
    Handler.prefix = "/%s/v1/" % args.subdomain
    server = ThreadingHTTPServer(("localhost", args.port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(args.dir, "server.pem"))
    server.socket = context.wrap_socket(server.socket, server_side=True)
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    print("list server: https://localhost:%d%s" % (args.port, Handler.prefix), flush=True)
    server.serve_forever()


def listening(port):
    try:
        socket.create_connection(("localhost", port), timeout=1).close()
        return True
    except OSError:
        return False


def start(args):
    if listening(args.port):
        print("list server: already listening on port %d" % args.port)
        return
    os.makedirs(args.dir, exist_ok=True)
    log = open(os.path.join(args.dir, "server.log"), "a")
    child = subprocess.Popen([sys.executable, os.path.abspath(__file__), "serve", "--port", str(args.port),
                              "--dir", args.dir, "--data", args.data, "--subdomain", args.subdomain],
                             stdout=log, stderr=log, start_new_session=True)
    for _ in range(300):
        if child.poll() is not None:
            sys.exit("list server: failed to start, see " + log.name)
        if listening(args.port):
            with open(os.path.join(args.dir, "server.pid"), "w") as f:
                f.write(str(child.pid))
            print("list server: started on port %d (pid %d)" % (args.port, child.pid))
            return
        time.sleep(0.1)
    child.kill()
    sys.exit("list server: did not start listening")


def stop(args):
    pid_file = os.path.join(args.dir, "server.pid")
    if os.path.exists(pid_file):
        with open(pid_file) as f:
            pid = int(f.read())
        os.remove(pid_file)
        try:
            os.kill(pid, signal.SIGTERM)
        except ProcessLookupError:
            pass


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the sticker list server.")
    parser.add_argument("command", nargs="?", default="serve", choices=["serve", "start", "stop"])
    parser.add_argument("--port", type=int, default=18443)
    parser.add_argument("--dir", default=os.path.join(os.path.dirname(HERE), ".list-server"))
    parser.add_argument("--data", default=os.path.join(HERE, "list_server_data.json"))
    parser.add_argument("--subdomain", default="stickerline")
    args = parser.parse_args()
    args.dir = os.path.abspath(args.dir)
    {"serve": serve, "start": start, "stop": stop}[args.command](args)


if __name__ == "__main__":
    main()
