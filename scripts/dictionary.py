"""Writes the app's assets part_1.json .. part_10.json, JSON arrays of {"a": Arabic, "e": English},
from Debian's dict-freedict-eng-ara (dictd format), in the dictionary's order."""
import gzip, json, os, re, sys

DICT = "/usr/share/dictd/freedict-eng-ara"
DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
PARTS = 10


def number(text):
    value = 0
    for c in text:
        value = value * 64 + DIGITS.index(c)
    return value


def entries():
    data = gzip.open(DICT + ".dict.dz").read()
    with open(DICT + ".index", encoding="utf-8") as index:
        for line in index:
            word, offset, length = line.rstrip("\n").split("\t")
            if word.startswith("00database"):
                continue
            start = number(offset)
            lines = data[start:start + number(length)].decode("utf-8").strip().split("\n")
            arabic = [re.sub(r"^\d+\. ", "", l) for l in lines[1:]]
            yield {"a": "، ".join(arabic), "e": lines[0].split(" /")[0]}


def main(folder):
    words = list(entries())
    os.makedirs(folder, exist_ok=True)
    for part in range(PARTS):
        chunk = words[len(words) * part // PARTS:len(words) * (part + 1) // PARTS]
        with open(os.path.join(folder, "part_%d.json" % (part + 1)), "w", encoding="utf-8") as out:
            json.dump(chunk, out, ensure_ascii=False, separators=(",", ":"))


if __name__ == "__main__":
    main(sys.argv[1])
