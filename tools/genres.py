#!/usr/bin/env python3
# Writes the resources read by app.resource: *.xma animations, *.xmm levels, backdrop.dat and the
# PNG images they reference (anim_*.img atlases, xmm_tiles.img, bd_*.img strips).
# Formats: see the comment in app/resource/ResourceCache.java. Usage: python3 genres.py [outdir]
import os, random, struct, sys, zlib

OUT = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), '..', 'src/main/resources/res')
os.makedirs(OUT, exist_ok=True)


class W:
    def __init__(s): s.b = bytearray()
    def byte(s, v): s.b += struct.pack('>b', v)
    def short(s, v): s.b += struct.pack('>h', v)
    def utf(s, t):
        e = t.encode('utf-8')
        s.b += struct.pack('>H', len(e)) + e
    def save(s, name): open(os.path.join(OUT, name), 'wb').write(bytes(s.b))


def png(name, w, h, pixel):
    """pixel(x, y) -> (r, g, b); written as /res/<name>.img"""
    raw = bytearray()
    for y in range(h):
        raw.append(0)
        for x in range(w):
            raw += bytes(pixel(x, y))
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(bytes(raw), 9)) + chunk(b'IEND', b'')
    open(os.path.join(OUT, name + '.img'), 'wb').write(data)


def colour(name):
    r = random.Random('c' + name)
    return (r.randrange(64, 256), r.randrange(64, 256), r.randrange(64, 256))


# ---- animations -------------------------------------------------------------------------------
# name: (sequences, frames per sequence {seq: n} with default, frame-image count K (0 = one per frame),
#        size w x h, hot spot 'c' centre / 'b' bottom centre / 't' top-left)
ANIMS = {}
def anim(name, seqs, frames=4, per=None, k=0, size=(16, 16), hot='c', dur=1):
    ANIMS[name] = (seqs, frames, per or {}, k, size, hot, dur)

# UI
anim('jb', 6, 4, size=(12, 12))
anim('miniicon', 3, 2, size=(12, 12))
anim('jtjl', 10, 4)
anim('levelup', 1, 8, size=(48, 24), hot='b')
anim('MAP-chengzhen09', 1, 4, size=(48, 32), hot='t')
anim('MAP-chengzhen10', 1, 4, size=(64, 32), hot='t')
anim('HX', 3, 4, size=(8, 8))
anim('GHHOY', 7, 6, size=(32, 32))
# heroes: seq 0 ids 0..n-1 (StatueSelectScreen.slotAnchors), ids wrap at K (the hero's offset table)
anim('n111', 16, 4, {0: 3, 5: 3, 7: 7, 8: 14, 9: 9, 10: 4, 12: 5}, k=36, size=(24, 40), hot='b')
anim('NT2-2', 16, 4, {0: 4, 2: 7, 5: 15, 6: 10}, k=34, size=(24, 40), hot='b')
anim('NT3', 16, 4, {0: 3, 6: 4, 8: 6, 10: 6, 11: 10}, k=24, size=(24, 40), hot='b')
# weapon overlays: seq = weapon look 0..4, frame = overlay frame of the hero's offset table
anim('j1', 5, 16, size=(24, 8))
anim('G1', 5, 18, size=(24, 8))
anim('f1', 5, 5, size=(24, 8))
anim('DEADknight', 7, 4, size=(24, 40), hot='b')
anim('ZTYUN', 1, 4)
anim('ZTICE', 1, 4)
# monsters (monsterbase.dat names): 3 colours x 5 sequences + 6, 7 for BossGolem = 18 sequences;
# stun/down (seq%5 3, 4) short, the rest long enough for the highest frame the enemy classes use
for i in range(12):
    n = 14 if i < 6 else 24
    anim('monster%d' % i, 18, n, {s: 4 for s in range(18) if s % 5 in (3, 4)},
         size=(32, 40) if i < 6 else (64, 80), hot='b', dur=0)
# effects
anim('dg111', 9, 6, size=(24, 24))
anim('FSJNb2o3', 5, 3)
anim('FSJNL1k', 3, 4)
anim('MAX1', 1, 4)
anim('BZMAX', 2, 4)
anim('effect_boss3', 4, 6, size=(24, 24))
anim('effect_boss4_01', 2, 3)
anim('effect_boss4', 1, 16, size=(24, 24), dur=0)
anim('boss6', 9, 6, size=(24, 24))
anim('effect_boss6_2a', 1, 15, size=(24, 24), dur=0)
anim('effect_boss6_3', 1, 6, size=(24, 24))
anim('SHITOU', 7, 4, size=(12, 12))
for n, f in [('FSJNL2', 4), ('FSJNH1BZ', 4), ('FSJNH1', 8), ('FSJNH2', 4), ('YANWU', 4), ('yunshi', 4),
             ('effect_boss5', 4), ('BKHQ', 4), ('e_29', 4), ('BLACKDC', 3),
             ('effect_bosssiwang', 6), ('CreateMonster', 6), ('arrow_comm', 2), ('smock', 4), ('BladeHit', 3),
             ('FireHit', 3), ('IceHit', 3), ('ThunderHit', 3)]:
    anim(n, 1, f)
anim('shimengshi', 2, 4)  # BossAi wakes the stone at event 85: sequence 1
anim('door-02', 2, 2, size=(24, 40), hot='b')
anim('exita', 4, 4, size=(24, 24))

MINI = [(255, 255, 0), (255, 40, 40), (60, 160, 255)]   # miniicon: player, BOSS, elite

for name, (seqs, frames, per, k, (w, h), hot, dur) in ANIMS.items():
    counts = [per.get(s, frames) for s in range(seqs)]
    total = sum(counts)
    k = k or 1
    atlas = 'anim_' + name
    dx, dy = {'c': (-(w // 2), -(h // 2)), 'b': (-(w // 2), -h), 't': (0, 0)}[hot]
    o = W()
    o.utf(atlas)
    if name == 'miniicon':      # one coloured block per sequence
        regions = [(s * w, 0, w, h) for s in range(seqs)]
        png(atlas, w * seqs, h, lambda x, y: MINI[x // w])
    else:                       # every frame image is the same flat block
        regions = [(0, 0, w, h)] * k
        c = colour(name)
        png(atlas, w, h, lambda x, y: c)
    o.short(len(regions))
    for r in regions:
        for v in r: o.short(v)
    o.byte(seqs)
    gid = 0
    for s in range(seqs):
        o.byte(counts[s])
        for f in range(counts[s]):
            img = s if name == 'miniicon' else gid % k
            gid += 1
            o.short(img); o.byte(dur); o.short(dx); o.short(dy)
    o.save(name + '.xma')

# ---- levels (dungeon floor maps) ----------------------------------------------------------------
# cell = room code = index into MonsterVariant.slots (exits 0 up, 1 down, 2 left, 3 right); 0 = wall.
# Codes 1..4 are dead ends (start, BOSS and elite rooms); PuzzleLevel adds 15 for visited rooms.
SLOTS = [(), (3,), (1,), (2,), (0,), (1, 3), (0, 3), (1, 2), (0, 2), (0, 1, 3), (0, 2, 3), (1, 2, 3), (0, 1, 2), (2, 3), (0, 1)]
CODE = {frozenset(s): i for i, s in enumerate(SLOTS)}
DIRS = [(0, -1), (0, 1), (-1, 0), (1, 0)]
TILE = 24


def maze(cols, rows, target, rnd):
    """random spanning tree of target cells, every room with 1..3 exits"""
    while True:
        start = (rnd.randrange(cols), rnd.randrange(rows))
        exits = {start: set()}
        while len(exits) < target:
            cand = []
            for (x, y), e in exits.items():
                if len(e) >= 3: continue
                for d, (ddx, ddy) in enumerate(DIRS):
                    n = (x + ddx, y + ddy)
                    if 0 <= n[0] < cols and 0 <= n[1] < rows and n not in exits:
                        cand.append(((x, y), d, n))
            if not cand: break
            a, d, n = rnd.choice(cand)
            exits[a].add(d)
            exits[n] = {d ^ 1}
        if len(exits) == target:
            return exits


for cols, rows in [(3, 3), (5, 3), (6, 4), (6, 6)]:
    for k in range(1, 5):
        name = '%dX%d-%d.xmm' % (cols, rows, k)
        n = cols * rows
        ex = maze(cols, rows, n - (k - 1) * n // 12, random.Random(name))
        o = W()
        o.utf('xmm_tiles'); o.byte(TILE); o.byte(TILE); o.byte(cols); o.byte(rows); o.byte(1)
        for y in range(rows):
            for x in range(cols):
                o.byte(CODE[frozenset(ex[(x, y)])] if (x, y) in ex else 0)
        o.save(name)


def tile_pixel(x, y):
    t, x = divmod(x, TILE)
    if t == 0: return (32, 32, 32)
    visited = t >= 15
    ex = SLOTS[t - 15 if visited else t]
    floor = (200, 170, 90) if visited else (110, 110, 130)
    c = TILE // 2
    if 5 <= x < TILE - 5 and 5 <= y < TILE - 5: return floor
    if abs(x - c + 0.5) < 4 and ((0 in ex and y < c) or (1 in ex and y >= c)): return floor
    if abs(y - c + 0.5) < 4 and ((2 in ex and x < c) or (3 in ex and x >= c)): return floor
    return (32, 32, 32)


png('xmm_tiles', TILE * 30, TILE, tile_pixel)

# ---- backdrops (stage.dat keys bg<theme>_<shape>) ---------------------------------------------
o = W()
o.short(15 * 7)
for t in range(15):
    sky, ground = 'bd_sky%d' % t, 'bd_ground%d' % t
    r = random.Random('bd%d' % t)
    sc = (r.randrange(60, 200), r.randrange(60, 200), r.randrange(120, 256))
    gc = (r.randrange(40, 140), r.randrange(40, 120), r.randrange(20, 80))
    png(sky, 120, 176, lambda x, y: sc)
    png(ground, 120, 144, lambda x, y: gc)
    for k in range(7):
        o.utf('bg%d_%d' % (t, k)); o.short(480 + 120 * (k % 3)); o.byte(1); o.byte(2)
        o.utf(sky); o.short(0); o.byte(50)        # layer 0: sky, half-speed parallax
        o.utf(ground); o.short(176); o.byte(100)  # layer 1: ground and the actors (main layer)
o.save('backdrop.dat')
print('wrote %d animations, 16 levels, 105 backdrops to %s' % (len(ANIMS), OUT))
