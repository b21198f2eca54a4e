#!/usr/bin/env python3
"""Stand-in for the school portal (www.school-board.example, www.schoolportal.example and
portal.example), which can't be had here.

It serves HTTPS on 127.0.0.1:443 and answers each endpoint that the app posts to from
portal-data.json beside it and the posted fields. It accepts only requests whose api_key and
api_pass match the data, and keeps in memory what generate and fix requests change. When it
starts it makes a certificate for the three names in stubs/run/ and a PKCS12 trust store holding
it (password "changeit"), which the JVM that runs the app is given with -Djavax.net.ssl.trustStore;
stubs/hosts maps the names to 127.0.0.1 through -Djdk.net.hosts.file.
"""
import datetime
import json
import os
import ssl
import subprocess
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
RUN = os.path.join(HERE, "run")
NAMES = ["www.school-board.example", "www.schoolportal.example", "portal.example"]


def make_certificate():
    os.makedirs(RUN, exist_ok=True)
    key, cert, store = (os.path.join(RUN, n) for n in ("key.pem", "cert.pem", "truststore.p12"))
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "30",
                    "-keyout", key, "-out", cert, "-subj", "/CN=" + NAMES[0],
                    "-addext", "subjectAltName=" + ",".join("DNS:" + n for n in NAMES)],
                   check=True, capture_output=True)
    if os.path.exists(store):
        os.remove(store)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "portal", "-file", cert,
                    "-keystore", store, "-storetype", "PKCS12", "-storepass", "changeit"],
                   check=True, capture_output=True)
    return cert, key


class Portal:
    """The portal's data and the endpoints computed from it."""

    def __init__(self, data):
        self.data = data
        self.broadsheets = set()  # (school, year, term, class, arm) asked for a broadsheet
        self.sps = {}  # (school, year, class, arm) -> number given to its generated SPS

    def school(self, code):
        return next((s for s in self.data["schools"] if s["code"] == code), None)

    def arms(self, school, class_name):
        return school["arms"].get(class_name, []) if school else []

    def students(self, school, class_name, arm):
        return [s for s in school["students"] if s["class"] == class_name and s["arm"] == arm]

    def results(self, school, fpsn, year, term=None):
        return [r for r in school["results"]
                if r["fpsn"] == fpsn and r["ayear"] == year and term in (None, r["term"])]

    def checks(self, school, year, class_name, term):
        for check in school["checks"]:
            if (check["ayear"], check["class"], check["term"]) == (year, class_name, term):
                return check
        return {"brokenclass": 0, "classarm": 0, "result": 0}

    def ca_arms(self, school, year, class_name, term):
        return [c for c in school["ca_issues"]
                if (c["ayear"], c["class"], c["term"]) == (year, class_name, term)]

    # --- www.school-board.example: /ci_udirector/myphoto/ ---

    def loadSchool(self, f, school):
        return {"Records": [{"school_code": s["code"], "school_area": s["area"]}
                            for s in self.data["schools"]]}

    def viewArmId(self, f, school):
        return {"Records": [{"class_id": a["id"], "class_title": a["title"]}
                            for a in self.arms(school, f("school_class"))]}

    def viewArm(self, f, school):
        records = []
        if school:
            titles = {a["id"]: a["title"] for a in self.arms(school, f("school_class"))}
            for s in self.students(school, f("school_class"), f("school_arm")):
                records.append({"app_id": s["id"], "app_school1": school["name"], "app_fpsn": s["fpsn"],
                                "app_fnam": s["first"], "app_lnam": s["last"], "app_class": s["class"],
                                "app_arm": titles[s["arm"]], "app_img": s["img"]})
        return {"msg": "Success", "Records": records}

    # --- www.school-board.example: /ci_udirector/apicodespecific/ ---

    def newresultlistforbroadsheet(self, f, school):
        rows = []
        year, term = f("myayear"), f("myterm")
        for class_name, arms in (school["arms"].items() if school else []):
            for arm in arms:
                count = sum(len(self.results(school, s["fpsn"], year, term))
                            for s in self.students(school, class_name, arm["id"]))
                if count:
                    key = (school["code"], year, term, class_name, arm["id"])
                    data = {"ayear": year, "class": class_name, "arm": arm["id"], "count": str(count), "term": term}
                    rows.append({"SCHOOL": school["name"], "CLASS": class_name, "ARM": arm["title"],
                                 "GEN-RESULT-COUNT": str(count), "GEN-BROADSHEET-DATA": json.dumps(data),
                                 "PSRA": "Requested" if key in self.broadsheets else ""})
        return {"List": rows}

    def dobroadsheet(self, f, school):
        if not school:
            return {"msg": "Unknown school"}
        self.broadsheets.add((school["code"], f("myayear"), f("myterm"), f("myclass"), f("myarm")))
        return {"msg": "BroadSheet of %s results requested for %s term %s" % (f("mycount"), f("myclass"), f("myterm"))}

    def classarmbyubeb(self, f, school):
        arms = {c: [{"arm_id": a["id"], "arm_title": a["title"]} for a in arms]
                for c, arms in (school["arms"].items() if school else [])}
        return {"list": {"arm": arms}}

    def spslist(self, f, school):
        rows = []
        year, class_name = f("myayear"), f("myclass")
        for arm in self.arms(school, class_name):
            if f("myarm") not in ("", arm["id"]):
                continue
            count = sum(1 for s in self.students(school, class_name, arm["id"])
                        if self.results(school, s["fpsn"], year))
            number = self.sps.get((school["code"], year, class_name, arm["id"]), "")
            rows.append({"school": school["name"], "class": class_name, "arm": arm["title"],
                         "count": str(count), "action": json.dumps({"QN": number})})
        return {"armsList": rows}

    def genratingsps(self, f, school):
        if not school:
            return {"msg": "Unknown school"}
        number = "SPS-%04d" % (len(self.sps) + 1)
        self.sps[(school["code"], f("myayear"), f("myclass"), f("myarm"))] = number
        return {"msg": "SPS %s generated for %s students" % (number, f("mycount"))}

    def caarmlist(self, f, school):
        year, class_name, term = f("myayear"), f("myclass"), f("myterm")
        titles = {a["id"]: a["title"] for a in self.arms(school, class_name)}
        return {"caarmlist": [
            {"arm_id": c["arm"], "arm_title": titles[c["arm"]], "last_fix": c["last_fix"],
             "fix": json.dumps({"ayear": year, "class": class_name, "term": term, "amr_id": c["arm"], "fixkey": "caarm"})}
            for c in (self.ca_arms(school, year, class_name, term) if school else [])]}

    def fixcaarmlist(self, f, school):
        for c in (self.ca_arms(school, f("myayear"), f("myclass"), f("myterm")) if school else []):
            if c["arm"] == f("myarm") and f("myfixkey") == "caarm":
                c["issues"] = False
                c["last_fix"] = datetime.date.today().isoformat()
                return {"msg": "CA issues fixed"}
        return {"msg": "Nothing to fix"}

    # --- www.schoolportal.example: /ci_udirector/apicodespecific/ ---

    def resultselfcheck(self, f, school):
        year, class_name, term = f("myayear"), f("myclass"), f("myterm")
        if not school:
            return {"msg": "Unknown school"}
        check = self.checks(school, year, class_name, term)

        def fix(key):
            if not check[key]:
                return ""
            return json.dumps({"ayear": year, "term": term, "class": class_name, "fixkey": key})

        issues = any(c["issues"] for c in self.ca_arms(school, year, class_name, term))
        invalid = school["invalid_year_records"]
        return {
            "checkcaarmissues": {"go": json.dumps({"ayear": year, "class": class_name, "term": term}) if issues else ""},
            "brokenclasscount": {"count": str(check["brokenclass"]), "fix": fix("brokenclass")},
            "checkclassarmcount": {"count": str(check["classarm"]), "fix": fix("classarm")},
            "pcount": {"setting_msg": "" if year in school["result_settings"] else
                       "<h3>Result settings missing</h3><p>Set up the result settings of %s first.</p>" % year},
            "invalidRecord": {"count": str(invalid), "completed": "" if invalid else "Completed"},
            "resultCount": {"count": str(check["result"]), "completed": "" if check["result"] else "Completed",
                            "fix": fix("result")},
        }

    def fixresultselfcheck(self, f, school):
        check = self.checks(school, f("myayear"), f("myclass"), f("myterm")) if school else {}
        if not check.get(f("myfixkey")):
            return {"msg": "Nothing to fix"}
        fixed, check[f("myfixkey")] = check[f("myfixkey")], 0
        return {"msg": "Fixed %d %s records" % (fixed, f("myfixkey"))}

    def fixayear(self, f, school):
        if not school:
            return {"msg": "Unknown school"}
        fixed, school["invalid_year_records"] = school["invalid_year_records"], 0
        return {"msg": "Fixed %d records with an invalid year" % fixed}

    # --- portal.example: /ci/satools/api/ ---

    def teacherlist(self, f, school):
        text = f("search_text").lower()
        records = []
        for t in (school["teachers"] if school else []):
            if text and not any(text in t[k].lower() for k in ("account_id", "surname", "other_names", "email", "phone")):
                continue
            record = {"reg_id": t["id"], "reg_ubeb": school["code"], "reg_account_id": t["account_id"],
                      "reg_sname": t["surname"], "reg_oname": t["other_names"], "reg_email": t["email"],
                      "reg_phone1": t["phone"], "fpin_expiry_date": t["login_expiry"],
                      "teacher_expiry_dt": t["device_expiry"]}
            for i in range(6):
                record["reg_teacher_fpin%d" % (i + 1)] = t["login_pin"][i]
                record["teacher_pin%d" % (i + 1)] = t["device_pin"][i]
            records.append(record)
        return {"Records": records}


ROUTES = {
    ("www.school-board.example", "/ci_udirector/myphoto/"): ["loadSchool", "viewArmId", "viewArm"],
    ("www.school-board.example", "/ci_udirector/apicodespecific/"): [
        "newresultlistforbroadsheet", "dobroadsheet", "classarmbyubeb", "spslist", "genratingsps",
        "caarmlist", "fixcaarmlist"],
    ("www.schoolportal.example", "/ci_udirector/apicodespecific/"): [
        "resultselfcheck", "fixresultselfcheck", "fixayear"],
    ("portal.example", "/ci/satools/api/"): ["teacherlist"],
}


def handler_for(portal):
    class Handler(BaseHTTPRequestHandler):
        def do_POST(self):
            host = self.headers.get("Host", "").split(":")[0]
            folder, _, name = self.path.rpartition("/")
            body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
            fields = parse_qs(body, keep_blank_values=True)

            def field(key):
                return fields.get(key, [""])[0]

            if name not in ROUTES.get((host, folder + "/"), []):
                return self.answer(404, {"msg": "Not found"})
            if (field("api_key"), field("api_pass")) != (portal.data["api_key"], portal.data["api_pass"]):
                return self.answer(403, {"msg": "Invalid API key"})
            school = portal.school(field("ubeb_code") or field("school_ubeb"))
            self.answer(200, getattr(portal, name)(field, school))

        def answer(self, status, reply):
            data = json.dumps(reply).encode("utf-8")
            self.send_response(status)
            self.send_header("Content-Type", "application/json")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

    return Handler


def main():
    with open(os.path.join(HERE, "portal-data.json")) as fh:
        portal = Portal(json.load(fh))
    cert, key = make_certificate()
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    server = ThreadingHTTPServer(("127.0.0.1", 443), handler_for(portal))
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("portal stand-in serving https://127.0.0.1:443", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    sys.exit(main())
