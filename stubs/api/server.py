#!/usr/bin/env python3
"""Stand-in for the app's API server: answers the app's six POST endpoints from the data file,
read on each request, and serves the slider images (one-colour PNGs) at /images/N.png.
--port 0 takes a free port; the first line printed tells the URL."""
import argparse, datetime, json, os, pathlib, re, struct, sys, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


def png(colour, w=320, h=120):
    rgb = bytes(int(colour[i:i + 2], 16) for i in (1, 3, 5))
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress((b"\0" + rgb * w) * h)) + chunk(b"IEND", b""))


def flag(on):
    return "1" if on else "0"


def minutes(text):
    t = datetime.datetime.strptime(text, "%I:%M %p")
    return t.hour * 60 + t.minute


def games(data):
    """Each game with what the clock makes of it: results are out once their time has passed,
    betting runs until the close time."""
    now = datetime.datetime.now()
    now = now.hour * 60 + now.minute
    for g in data["games"]:
        o, c = minutes(g["open_time"]), minutes(g["close_time"])
        msg = ("Betting is running for open" if now < o else "Betting is running for close" if now < c
               else "Betting is closed for today")
        yield g, g["open_result"] if now >= o else "", g["close_result"] if now >= c else "", msg, now < c


def answer(path, data, req, base):
    s = data["settings"]
    key_ok = req.get("app_key") == data["app_key"]
    user = next((u for u in data["users"] if key_ok and u["id"] == str(req.get("user_id"))), None)
    fail = {"status": "false", "msg": "Invalid app key" if not key_ok else "Unknown user"}
    if path == "apigetsliderimages":
        return {"status": "true", "msg": "Slider images", "sliderdata": [
            {"slider_image": "%simages/%d.png" % (base, i + 1)} for i in range(len(data["slider_colours"]))]} \
            if key_ok else fail
    if path == "apiuserlogin":
        user = next((u for u in data["users"] if u["mobile"] == str(req.get("mobile", "")).strip()), None)
        if not key_ok:
            return fail
        if user is None:
            return {"status": "false", "msg": "This mobile number is not registered"}
        if user["password"] != req.get("password"):
            return {"status": "false", "msg": "Wrong password"}
        if user["blocked"]:
            return {"status": "false", "msg": "Your account is blocked. Please contact the admin."}
        return {"status": "true", "msg": "Login successful", "user_id": user["id"], "user_name": user["name"],
                "mobile": user["mobile"]}
    if path == "apigetdashboard":
        # These keys are read before the status is, so a "false" answer has them too.
        u, t = (user, s) if user else ({}, {})
        head = {"withdraw_status": flag(u.get("withdraw")), "maintainence_msg_status": flag(t.get("maintenance")),
                "app_maintainence_msg": t.get("maintenance_msg", ""), "share_msg": t.get("share_msg", ""),
                "wallet_amt": u.get("wallet", "0"), "mobile_no": t.get("whatsapp", ""),
                "betting_status": flag(u.get("betting")), "transfer_point_status": flag(u.get("transfer")),
                "account_block_status": flag(not u.get("blocked"))}
        if not user:
            return dict(head, **fail)
        return dict(head, status="true", msg="Dashboard", app_link=s["app_link"],
                    user_current_version=s["current_version"], user_minimum_version=s["minimum_version"],
                    pop_status=s["pop_status"], message=s["message"], link=s["link"],
                    link_btn_text=s["link_btn_text"], action_type=s["action_type"],
                    action_btn_text=s["action_btn_text"], app_date=s["app_date"], result=[
                        {"close_result": close, "close_time": g["close_time"], "game_id": g["id"],
                         "game_name": g["name"], "game_name_hindi": g["name_hindi"], "game_name_letter": g["letter"],
                         "msg": msg, "msg_status": 1 if running else 0, "open_result": opened,
                         "open_time": g["open_time"], "open_time_sort": "%02d:%02d" % divmod(minutes(g["open_time"]), 60),
                         "web_chart_url": g["chart_url"]} for g, opened, close, msg, running in games(data)])
    if not user:
        return fail
    if path == "apigetdashboarddata":
        return {"status": "true", "msg": "Dashboard data", "gamedata": [
            {"game_id": g["id"], "game_title": g["name"], "open_result": opened, "close_result": close,
             "active_status": "1", "timer_status": flag(running), "current_game_status": msg,
             "open_time": g["open_time"], "close_time": g["close_time"], "chart_url": g["chart_url"]}
            for g, opened, close, msg, running in games(data)], "result": {
            "user_name": user["name"], "wallet_amt": user["wallet"], "player_id": str(req.get("player_id") or ""),
            "mobile": user["mobile"], "countdown": "1", "blockstatus": flag(not user["blocked"]),
            "maintenancestatus": flag(not s["maintenance"]), "transfer_point_status": flag(user["transfer"]),
            "app_maintainence_msg": s["maintenance_msg"], "link": s["link"], "link_btn_text": s["link_btn_text"],
            "action_type": s["action_type"], "messagebtn": s["message"], "action_btn_text": s["action_btn_text"],
            "app_date": s["app_date"], "pop_status": s["pop_status"], "user_current_version": s["current_version"],
            "user_minimum_version": s["minimum_version"]}}
    if path == "apiuserwalletbalance":
        return {"status": "true", "msg": "Wallet balance", "wallet_amt": user["wallet"],
                "transfer_point_status": flag(user["transfer"])}
    return {"status": "true", "msg": "Transaction history", "transaction_history": [
        {"transaction_id": t["id"], "amount": t["amount"], "transaction_type": "1" if t["credit"] else "2",
         "transaction_note": t["note"], "transfer_note": t.get("transfer_note", ""),
         "amount_status": "1" if t["credit"] else "2", "insert_date": t["date"], "tx_request_number": "TX" + t["id"]}
        for t in user["transactions"]]}


PATHS = {"apigetsliderimages", "apiuserlogin", "apigetdashboarddata", "apigetdashboard", "apiuserwalletbalance",
         "apiwallettransactionhistory"}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        path = self.path.strip("/")
        if path not in PATHS:
            return self.reply(404, b'{"status":"false","msg":"No such endpoint"}', "application/json")
        try:
            req = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or b"{}")
        except ValueError:
            req = None
        base = "http://%s/" % self.headers.get("Host", "127.0.0.1:%d" % self.server.server_port)
        body = answer(path, self.server.load(), req if isinstance(req, dict) else {}, base)
        self.reply(200, json.dumps(body, ensure_ascii=False).encode(), "application/json; charset=utf-8")

    def do_GET(self):
        colours = self.server.load()["slider_colours"]
        m = re.fullmatch(r"/images/(\d+)\.png", self.path)
        if m and 1 <= int(m[1]) <= len(colours):
            return self.reply(200, png(colours[int(m[1]) - 1]), "image/png")
        self.reply(404, b"not found", "text/plain")

    def reply(self, code, body, kind):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    p = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    p.add_argument("--port", type=int, default=8080)
    p.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"))
    args = p.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.load = lambda: json.loads(pathlib.Path(args.data).read_text(encoding="utf-8"))
    server.load()
    print("listening on http://127.0.0.1:%d/" % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    sys.exit(main())
