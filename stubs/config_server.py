#!/usr/bin/env python3
"""Stand-in for the app's config server (not served): answers api/queryConfigByKey and
api/getPolicyInfo from config_data.json and serves pages/<name>.html, under any path prefix.

Usage: python3 stubs/config_server.py [--port N] [--host 127.0.0.1]   (port 0 = any free port)
"""
import argparse
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA_FILE = os.path.join(HERE, "config_data.json")
PAGES_DIR = os.path.join(HERE, "pages")
PAGE_RE = re.compile(r"^(.*/)?pages/([A-Za-z0-9_-]+)\.html$")


def load_data():
    with open(DATA_FILE, encoding="utf-8") as f:
        return json.load(f)


class Handler(BaseHTTPRequestHandler):
    server_version = "ConfigStandIn/1.0"

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.address_string(), fmt % args))

    def send_body(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, status, obj):
        body = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_body(status, body, "application/json; charset=utf-8")

    def not_found(self):
        self.send_body(404, b"not found\n", "text/plain; charset=utf-8")

    def form(self):
        fields = parse_qs(urlsplit(self.path).query)
        length = int(self.headers.get("Content-Length") or 0)
        if length:
            raw = self.rfile.read(length).decode("utf-8", "replace")
            for k, v in parse_qs(raw, keep_blank_values=True).items():
                fields[k] = v
        return {k: v[-1] for k, v in fields.items()}

    def do_POST(self):
        path = urlsplit(self.path).path
        if path.endswith("/api/queryConfigByKey"):
            self.query_config(self.form())
        elif path.endswith("/api/getPolicyInfo"):
            self.policy_info(self.form(), path[: -len("api/getPolicyInfo")])
        else:
            self.not_found()

    def do_GET(self):
        m = PAGE_RE.match(urlsplit(self.path).path)
        page = m and os.path.join(PAGES_DIR, m.group(2) + ".html")
        if page and os.path.isfile(page):
            with open(page, "rb") as f:
                self.send_body(200, f.read(), "text/html; charset=utf-8")
        else:
            self.not_found()

    def query_config(self, form):
        entry = load_data()["configs"].get(form.get("key", ""))
        if entry is None:
            self.send_json(200, {"code": 404, "msg": "no such key", "obj": None, "closeAd": 0, "vacation": 1})
            return
        self.send_json(200, {"code": 200, "msg": "success", "obj": entry["obj"],
                             "closeAd": entry.get("closeAd", 0), "vacation": entry.get("vacation", 1)})

    def policy_info(self, form, prefix):
        key = "%s:%s" % (form.get("channelId", ""), form.get("type", ""))
        entry = load_data()["policies"].get(key)
        if entry is None:
            self.send_json(200, {"code": 404, "msg": "no such policy", "obj": None})
            return
        obj = dict(entry)
        host = self.headers.get("Host") or "%s:%d" % self.server.server_address[:2]
        if not re.match(r"^[a-z]+://", obj.get("pageUrl", "")):
            obj["pageUrl"] = "http://%s%s%s" % (host, prefix, obj.get("pageUrl", ""))
        self.send_json(200, {"code": 200, "msg": "success", "obj": obj})


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--host", default="127.0.0.1")
    args = parser.parse_args()
    httpd = ThreadingHTTPServer((args.host, args.port), Handler)
    httpd.daemon_threads = True
    host, port = httpd.server_address[:2]
    print("READY http://%s:%d/" % (host, port), flush=True)
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        httpd.server_close()


if __name__ == "__main__":
    main()
