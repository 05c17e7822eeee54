#!/usr/bin/env python3
"""Replacement for the campus servers the app calls (power.example, campus-a/b/c.example and the
student-room address), which can't be had here. Serves all their paths on 127.0.0.1, ports 80 and 88,
from data.json, keeping every change in memory. Payment, refunds and campus-card money are a billing
stand-in: they answer unpaid and move no money.
Run: sudo python3 stubs/server.py   (the JVM finds it through stubs/hosts, see README)"""
import email.parser
import json
import os
import re
import sys
import tempfile
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

D = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8"))
LOCK = threading.Lock()
UPLOADS = tempfile.mkdtemp(prefix="stub-uploads-")
SEQ = [0]


class Missing(Exception):
    """answered as 404"""


class Bad(Exception):
    """answered as 400"""


def ok(data=None, **more):
    return dict(success=True, data=data, **more)


def unpaid(**order):
    return dict(order, paid=False, state="NOTPAY", msg="未支付")


def need(p, *names):
    for n in names:
        if not p.get(n):
            raise Bad("missing " + n)
    return [p[n] for n in names]


def find(coll, key, value):
    for row in D[coll]:
        if row[key] == value:
            return row
    raise Missing("%s %s=%s" % (coll, key, value))


def add(coll, key, row):
    row[key] = str(max([int(r[key]) for r in D[coll]] + [0]) + 1)
    D[coll].append(row)
    return ok(row)


def delete(coll, key, value):
    D[coll].remove(find(coll, key, value))
    return ok()


def page(rows, p):
    size, num = int(p.get("pageSize") or 10), int(p.get("pageNum") or 1)
    return ok(rows[(num - 1) * size:num * size], total=len(rows), pageNum=num, pageSize=size)


def fields(p, names):
    return {n: p[n] for n in names if p.get(n) is not None}


def room_of(p):
    room = D["rooms"].get(p.get("roomid"))
    if room is None or room["xiaoqu_id"] != p.get("xiaoquid"):
        raise Missing("room")
    return room


def room_amp(p):
    room = room_of(p)
    month = max(d for d, _ in room["daily"])[:7]  # 电表最近一条记录所在的月份
    used = sum(a for _, a in room["daily"])
    charged = sum(a for _, a in room["charges"])
    return {"data": {"monthTotalAmp": round(sum(a for d, a in room["daily"] if d.startswith(month)), 2),
                     "chargeAmp": charged, "restAmp": round(charged - used, 2),
                     "xiaoqu_id": room["xiaoqu_id"], "room_id": p["roomid"], "room": room["room"],
                     "xiaoqu": D["xiaoqu"][room["xiaoqu_id"]], "loudong": room["loudong"]}}


def room_info(p):
    stuno = p.get("stuno")
    if stuno not in D["students"]:
        raise Missing("student")
    rid = D["students"][stuno]["room"]
    room = D["rooms"][rid]
    return {"house": {"roomid": rid, "fjmc": room["fjmc"], "areaName": D["xiaoqu"][room["xiaoqu_id"]]},
            "sy": [{"studentName": s["name"]} for n, s in D["students"].items() if s["room"] == rid and n != stuno]}


def xiaoqu(p):
    for qid, name in D["xiaoqu"].items():
        if name == p.get("xiaoqu"):
            return {"data": {"xiaoqu_id": qid}}
    raise Missing("xiaoqu")


def out_trade_no(p):
    SEQ[0] += 1
    return ok(time.strftime("%Y%m%d%H%M%S") + "%04d" % SEQ[0])


def set_booking(bid, **change):
    find("bookings", "ID", bid).update(change)
    return ok(find("bookings", "ID", bid))


def process_order(p):
    ddid, ddzt = need(p, "ddid", "ddzt")
    order = find("ddgl", "ddid", ddid)
    order.update(fields(p, ["ddzt", "psryid", "bhyy", "bhr"]))
    return ok(order)


def deliverer_orders(p):
    ids = [r["psryid"] for r in D["psry"] if r["userid"] == p.get("userid")]
    return page([o for o in D["ddgl"] if o["psryid"] in ids and p.get("ddzt") in (None, o["ddzt"])], p)


def modules(p):
    user = find("yh", "userid", p.get("userid"))
    mkids = find("yhjs", "jsid", user["jsid"])["mkidlist"].split(",")
    return ok([m for m in D["mk"] if m["mkid"] in mkids])


def save_mid(p):
    userid, mid = need(p, "userid", "mid")
    try:
        find("yh", "userid", userid)["mid"] = mid
    except Missing:
        D["yh"].append({"userid": userid, "jsid": "", "mid": mid})
    return ok(find("yh", "userid", userid))


def upload(p):
    img = p.get("imgFile")
    if not isinstance(img, tuple):
        raise Bad("missing imgFile")
    SEQ[0] += 1
    path = os.path.join(UPLOADS, "%d_%s" % (SEQ[0], os.path.basename(img[0] or "img")))
    with open(path, "wb") as f:
        f.write(img[1])
    return ok(path, size=len(img[1]))


def repairs(state, userid, num, sort):
    rows = sorted([r for r in D["repairs"] if r["userid"] == userid and r["state"] == state],
                  key=lambda r: r["date"], reverse=(sort == "desc"))
    return page(rows, {"pageNum": num, "pageSize": 10})


def update(coll, key, value, row):
    find(coll, key, value).update(row)
    return ok(find(coll, key, value))


# (path pattern, answer); a pattern's groups are handed on after the parameters
ROUTES = [
    (r"/api/rest/student/stu-roominfo", room_info),
    (r"/hydf/kdroom/getXiaoQu", xiaoqu),
    (r"/hydf/kdroom/getRoomAmp", room_amp),
    (r"/hydf/kdelec/getDailyAmp", lambda p: {"data": [{"elecDate": d, "dailyAmp": a} for d, a in room_of(p)["daily"]]}),
    (r"/hydf/kdelec/getChargeRecord", lambda p: {"data": [{"chargeDate": d, "chargeAmp": a} for d, a in room_of(p)["charges"]]}),
    (r"/hydf/alipay/paying/([^/]*)/([^/]*)/([^/]*)/([^/]*)/([^/]*)/([^/]*)/([^/]*)",
     lambda p, no, subject, desc, price, xq, room, user: unpaid(orderNo=no, subject=subject, price=price, xiaoqvid=xq, roomid=room, userid=user)),
    (r"/hydf/weixinpay/paying/([^/]*)/([^/]*)/([^/]*)/([^/]*)/([^/]*)/([^/]*)/([^/]*)",
     lambda p, body, no, ip, fee, xq, room, user: unpaid(orderNo=no, body=body, total_fee=fee, xiaoqvid=xq, roomid=room, userid=user)),
    (r"/cyfw/cyfwWcf/GetOutTradeNo", out_trade_no),
    (r"/cyfw/cyfwWcf/GetWxPayData/([^/]*)/([^/]*)/([^/]*)/([^/]*)", lambda p, body, fee, ip, no: unpaid(orderNo=no, total_fee=fee)),
    (r"/cyfw/cyfwWcf/GetZfBookInfo/([^/]*)", lambda p, no: unpaid(orderNo=no)),
    (r"/cyfw/cyfwWcf/RefundQueryPage/([^/]+)", lambda p, bid: unpaid(ID=bid, refund="NOTPAY")),
    (r"/cyfw/cyfwWcf/RefundPage/([^/]+)", lambda p, bid: unpaid(ID=bid, refund="NOTPAY")),
    (r"/cyfw/cyfwWcf/CardPay/([^/]*)/([^/]*)/([^/]*)", lambda p, card, no, fee: unpaid(ctid=card, orderNo=no, total_fee=fee)),
    (r"/cyfw/cyfwWcf/GetSlCount/([^/]+)",
     lambda p, user: ok(len([b for b in D["bookings"] if b["SlUserID"] == user and b["BookState"] == "0"]))),
    (r"/cyfw/cyfwWcf/DelBookInfo/([^/]+)/([^/]*)", lambda p, bid, why: set_booking(bid, BookState="3", DelReason=why)),
    (r"/cyfw/cyfwWcf/ReplyDingDan",
     lambda p: set_booking(need(p, "ID")[0], **fields(p, ["BookState", "SlUserMemo", "SlUserID"]))),
    (r"/rspwcf/RspService/getslcountmx/([^/]+)",
     lambda p, user: ok(len([r for r in D["repairs"] if r["userid"] == user and r["state"] == "sl"]))),
    (r"/rspwcf/RspService/mgrepairedlist/([^/]+)/([^/]+)/(\d+)/([^/]+)", lambda p, *a: repairs(*a)),
    (r"/smart/qy/saveqy", lambda p: add("qy", "qyid", {"qymc": need(p, "qymc")[0]})),
    (r"/smart/qy/updateqy", lambda p: update("qy", "qyid", need(p, "qvid")[0], {"qymc": need(p, "qvmc")[0]})),
    (r"/smart/qy/deleteqy/([^/]+)", lambda p, qid: delete("qy", "qyid", qid)),
    (r"/smart/qy/findqy", lambda p: ok(D["qy"])),
    (r"/smart/qy/savely", lambda p: add("ly", "lyid", dict(zip(["lymc", "qyid"], need(p, "lymc", "qyid"))))),
    (r"/smart/qy/updately", lambda p: update("ly", "lyid", need(p, "lyid")[0], fields(p, ["lymc", "qyid"]))),
    (r"/smart/qy/deletely/([^/]+)", lambda p, lid: delete("ly", "lyid", lid)),
    (r"/smart/qy/findLyByQyId/([^/]+)", lambda p, qid: ok([r for r in D["ly"] if r["qyid"] == qid])),
    (r"/smart/psry/save", lambda p: add("psry", "psryid", dict(fields(p, ["psryzp", "psrysjh", "jsid", "userid"]),
                                                             **dict(zip(["psryxm", "qyid"], need(p, "psryxm", "qyid")))))),
    (r"/smart/psry/update", lambda p: update("psry", "psryid", need(p, "psryid")[0],
                                             fields(p, ["psryzp", "psryxm", "psrysjh", "jsid", "qyid", "userid"]))),
    (r"/smart/psry/delete/([^/]+)", lambda p, pid: delete("psry", "psryid", pid)),
    (r"/smart/psry/selectByQyid/([^/]+)", lambda p, qid: ok([r for r in D["psry"] if r["qyid"] == qid])),
    (r"/smart/ddgl/find", lambda p: page([o for o in D["ddgl"] if o["userid"] == p.get("userid")], p)),
    (r"/smart/ddgl/selectByDdglId/([^/]+)", lambda p, oid: ok(find("ddgl", "ddid", oid))),
    (r"/smart/ddgl/updateddzt", process_order),
    (r"/smart/ddgl/findGlList", lambda p: page([o for o in D["ddgl"] if p.get("ddzt") in (None, o["ddzt"])], p)),
    (r"/smart/ddgl/findPsList", deliverer_orders),
    (r"/smart/hzsun/paymentA", lambda p: unpaid(**fields(p, ["sIDNo", "nMonDeal", "ddid"]))),
    (r"/smart/hzsun/getAccDBMoney", lambda p: dict(sIDNo=p.get("sIDNo"), money=None, msg="无余额")),
    (r"/smart/yhjsmkxx/save", lambda p: add("yhjs", "jsid", dict(zip(["jsmc", "mkidlist"], need(p, "jsmc", "mkidlist"))))),
    (r"/smart/yhjs/update", lambda p: update("yhjs", "jsid", need(p, "jsid")[0], fields(p, ["jsmc", "mkidlist"]))),
    (r"/smart/yhjs/delete/([^/]+)", lambda p, rid: delete("yhjs", "jsid", rid)),
    (r"/smart/yhjs/find", lambda p: ok(D["yhjs"])),
    (r"/smart/yhyhjs/findYhYhjs", modules),
    (r"/smart/yh/save", save_mid),
    (r"/smart/cpml/find", lambda p: page(D["cpml"], p)),
    (r"/smart/(?:img|spimg)/save", upload),
]


def read_params(h, query):
    p = dict(parse_qsl(query))
    if h.headers.get("Transfer-Encoding", "").lower() == "chunked":
        body = b""
        while True:
            size = int(h.rfile.readline().split(b";")[0], 16)
            body += h.rfile.read(size)
            h.rfile.readline()
            if size == 0:
                break
    else:
        body = h.rfile.read(int(h.headers.get("Content-Length") or 0))
    ctype = h.headers.get("Content-Type", "")
    if "json" in ctype and body.strip():
        p.update({k: v if v is None else str(v) for k, v in json.loads(body).items()})
    elif "urlencoded" in ctype:
        p.update(parse_qsl(body.decode("utf-8")))
    elif "multipart" in ctype:
        msg = email.parser.BytesParser().parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
        for part in msg.get_payload():
            name, data = part.get_param("name", header="content-disposition"), part.get_payload(decode=True)
            p[name] = (part.get_filename(), data) if part.get_filename() else data.decode("utf-8")
    return p


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def answer(self):
        url = urlsplit(self.path)
        path = unquote(url.path)
        status, out = 404, {"success": False, "msg": "no such path: " + path}
        try:
            p = read_params(self, url.query)
            for pattern, fn in ROUTES:
                m = re.fullmatch(pattern, url.path)
                if m:
                    with LOCK:
                        status, out = 200, fn(p, *map(unquote, m.groups()))
                    break
        except Missing as e:
            status, out = 404, {"success": False, "msg": "not found: %s" % e}
        except (Bad, ValueError) as e:
            status, out = 400, {"success": False, "msg": str(e)}
        body = json.dumps(out, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    do_GET = do_POST = answer


if __name__ == "__main__":
    servers = [ThreadingHTTPServer(("127.0.0.1", port), Handler) for port in (80, 88)]
    for s in servers[1:]:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    print("stub serving on 127.0.0.1:80 and :88", file=sys.stderr, flush=True)
    servers[0].serve_forever()
