#!/usr/bin/env python3
# Makes src/main/resources/tel_test.sf, the number-to-area table that PhoneLocator reads:
# int indexStart, int indexLast (offset of the last 12-byte record), int textSize, the text
# (UTF-8, place names joined by ","), then the records sorted by start: long start,
# int (length << 16 | textIndex). Keys: 7-digit mobile prefixes, area codes without the 0.
import struct, sys

MOBILE = [  # first 7-digit prefix, how many prefixes (a whole segment), place (the app adds the carrier itself)
    (1300000, 10000, "北京"), (1310000, 10000, "上海"), (1330000, 10000, "广东广州"),
    (1350000, 10000, "上海"), (1370000, 10000, "广东深圳"), (1380000, 10000, "北京"),
    (1390000, 10000, "上海"), (1500000, 10000, "北京"), (1580000, 10000, "广东广州"),
    (1860000, 10000, "北京"), (1890000, 10000, "上海"),
]
AREA = [
    (10, "北京"), (20, "广东广州"), (21, "上海"), (22, "天津"), (23, "重庆"), (24, "辽宁沈阳"),
    (25, "江苏南京"), (27, "湖北武汉"), (28, "四川成都"), (29, "陕西西安"), (311, "河北石家庄"),
    (371, "河南郑州"), (431, "吉林长春"), (451, "黑龙江哈尔滨"), (531, "山东济南"), (571, "浙江杭州"),
    (591, "福建福州"), (731, "湖南长沙"), (755, "广东深圳"), (871, "云南昆明"),
]

records = [(code, 1, name) for code, name in AREA] + list(MOBILE)
records.sort()
names = []
for _, _, name in records:
    if name not in names:
        names.append(name)
text = ",".join(names).encode("utf-8")
start = 12 + len(text)
out = struct.pack(">iii", start, start + 12 * (len(records) - 1), len(text)) + text
for first, length, name in records:
    out += struct.pack(">qi", first, (length << 16) | names.index(name))
open(sys.argv[1] if len(sys.argv) > 1 else "src/main/resources/tel_test.sf", "wb").write(out)
