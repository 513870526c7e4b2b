#!/usr/bin/env python3
"""Generates the app's data from the nominal survey geometry (run by tools/prepare.sh).

Longitudes are positive degrees west. A section's reference point is its north-east corner.
  res/raw/ltdb      6 bytes per DLSCoords.toIndex: lat, lon as 24-bit little-endian round(v * 1e5)
                    XOR 0x8bf0a6; zeros where no section is.
  res/raw/ltdbr     4096 little-endian int block lengths (positive: zlib, negative: plain, 0: empty),
                    4 floats (min lat, min lon, max lat, max lon), then the blocks of a 64 x 64 grid
                    (index row * 64 + column); each entry is lat, lon, DLS index XOR 0x9c6b14.
  assets/ltdb.db    SQLite: favorites and BCNTS tables, empty.
"""
import math
import os
import sqlite3
import struct
import sys
import zlib

SECTION = 0.014458089
MERIDIANS = [97.457892, 102.0, 106.0, 110.0, 114.0, 118.0, 120.0]
GRID = 64
MIN_LAT, MIN_LON, MAX_LAT, MAX_LON = 49.0, 97.0, 61.0, 121.0


def lon_step(lat):
    return SECTION / math.cos(math.radians(lat))


def ne_corner(m, r, t, s):
    """NE corner of section s, township t, range r, meridian m, or None where there is none."""
    row, col = (s - 1) // 6, (s - 1) % 6
    east = col if row % 2 == 0 else 5 - col
    lat = 49 + ((t - 1) * 6 + row + 1) * SECTION
    lon = MERIDIANS[m - 1] + ((r - 1) * 6 + east) * lon_step(lat)
    if lon + lon_step(lat) >= MERIDIANS[m]:
        return None
    return lat, lon


def u24(v):
    return struct.pack('<I', v)[:3]


def main(out):
    os.makedirs(os.path.join(out, 'res', 'raw'))
    os.makedirs(os.path.join(out, 'assets'))
    ltdb = bytearray()
    cells = [bytearray() for _ in range(GRID * GRID)]
    for index in range(6 * 34 * 126 * 36):
        s, t, r, m = index % 36, index // 36 % 126, index // (36 * 126) % 34, index // (36 * 126 * 34)
        corner = ne_corner(m + 1, r + 1, t + 1, s + 1)
        if corner is None:
            ltdb += bytes(6)
            continue
        lat, lon = round(corner[0] * 1e5), round(corner[1] * 1e5)
        record = u24(lat ^ 0x8bf0a6) + u24(lon ^ 0x8bf0a6)
        ltdb += record
        row = math.floor((lat * 1e-5 - MIN_LAT) / (MAX_LAT - MIN_LAT) * GRID)
        column = math.floor((lon * 1e-5 - MIN_LON) / (MAX_LON - MIN_LON) * GRID)
        cells[row * GRID + column] += record + u24(index ^ 0x9c6b14)
    with open(os.path.join(out, 'res', 'raw', 'ltdb'), 'wb') as f:
        f.write(ltdb)

    lengths, blocks = [], []
    for cell in cells:
        packed = zlib.compress(bytes(cell), 9)
        if not cell:
            lengths.append(0)
            blocks.append(b'')
        elif len(packed) < len(cell):
            lengths.append(len(packed))
            blocks.append(packed)
        else:
            lengths.append(-len(cell))
            blocks.append(bytes(cell))
    with open(os.path.join(out, 'res', 'raw', 'ltdbr'), 'wb') as f:
        f.write(struct.pack('<%di' % len(lengths), *lengths))
        f.write(struct.pack('<4f', MIN_LAT, MIN_LON, MAX_LAT, MAX_LON))
        f.write(b''.join(blocks))

    db = sqlite3.connect(os.path.join(out, 'assets', 'ltdb.db'))
    db.execute('CREATE TABLE favorites (input TEXT, lat REAL, lon REAL, type INT, name TEXT)')
    db.execute('CREATE TABLE BCNTS (F2 TEXT, F3 INT, F4 TEXT, F5 INT, F6 TEXT, F7 INT, Lat REAL, Lon REAL)')
    db.commit()
    db.close()


if __name__ == '__main__':
    main(sys.argv[1])
