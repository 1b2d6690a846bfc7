#!/usr/bin/env python3
"""Stand-in for the site's WordPress REST API (base_url .../wp-json/wp/v2/), which can't be had here.

Serves, on 127.0.0.1, the two GET requests that the app sends:
  .../dictionary  the data file as it is: {"alerts": {"en": {...}, "ar": {...}}, "staticpages": [...]}
  .../home        {"time": "<whole seconds from now until the event starts>"}, computed at each request
Usage: python3 stubs/site_api.py [--port 8089] [--data stubs/site_data.json] [--start 2027-03-15T09:00:00+03:00]
"""
import argparse
import json
import os
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
parser.add_argument("--port", type=int, default=8089)
parser.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "site_data.json"))
parser.add_argument("--start", default="2027-03-15T09:00:00+03:00", help="the event's start, ISO 8601 with its offset")
args = parser.parse_args()
start = datetime.fromisoformat(args.start)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        name = self.path.split("?")[0].rstrip("/").rsplit("/", 1)[-1]
        if name == "dictionary":
            with open(args.data, encoding="utf-8") as f:
                body = json.load(f)
        elif name == "home":
            seconds = int((start - datetime.now(timezone.utc)).total_seconds())
            body = {"time": str(max(seconds, 0))}
        else:
            self.send_error(404)
            return
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


print(f"site API stand-in on http://127.0.0.1:{args.port}/wp-json/wp/v2/", flush=True)
ThreadingHTTPServer(("127.0.0.1", args.port), Handler).serve_forever()
