#!/usr/bin/env python3
"""Stand-in for the app's server: python3 stubs/server.py [port].

Serves init, withdraw_info, edit_area and auto_icon_local from data.json, keeps the position
reports in memory, and serves the banner images beside this file."""
import json, os, re, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
REPORTS = []
REPORT = {"cust_hp": r"\d*", "tm_x": r"-?\d+", "tm_y": r"-?\d+", "tm_day": r"\d{8}", "tm_time": r"\d{6}", "coord_type": r"[012]"}


def withdraw_info(body):
    return {"total_deposit": str(sum(DATA["deposits"])), "userLevel": DATA["userLevel"]}


def edit_area(body):
    areas = [e for e in DATA["init"]["direct_list"] if e["service_type"] == "1"]
    if not any(e["id"] == body.get("area_id") and e["phone"] == body.get("area_phone") for e in areas):
        return None
    return {"code": "0000", "msg": "area " + body["area_id"]}


def auto_icon_local(body):
    if not all(re.fullmatch(p, str(body.get(k, ""))) for k, p in REPORT.items()):
        return None
    REPORTS.append(body)
    return {"code": "0000", "msg": "report %d" % len(REPORTS)}


CALLS = {"/init": lambda body: DATA["init"], "/withdraw_info": withdraw_info,
         "/edit_area": edit_area, "/auto_icon_local": auto_icon_local}


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, data, kind="application/json; charset=utf-8"):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        try:
            result = CALLS[self.path](json.loads(raw or "{}"))
        except (KeyError, ValueError, AttributeError):
            result = None
        if result is None:
            self.answer(400, b'{"code":"9999","msg":"bad request"}')
        else:
            self.answer(200, json.dumps(result, ensure_ascii=False).encode())

    def do_GET(self):
        path = os.path.join(HERE, os.path.basename(self.path))
        if self.path.endswith(".png") and os.path.isfile(path):
            with open(path, "rb") as f:
                self.answer(200, f.read(), "image/png")
        else:
            self.answer(404, b"")


if __name__ == "__main__":
    ThreadingHTTPServer(("localhost", PORT), Handler).serve_forever()
