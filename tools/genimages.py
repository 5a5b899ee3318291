#!/usr/bin/env python3
# Blank placeholder resources: one flat colour PNG per image (stored as /res/<base>.img, see
# gaps/engine.md 3.1 name rule) and a minimal format-0 MIDI per music file.
# Usage: python3 tools/genimages.py [src/main/resources/res]
import os, struct, sys, zlib
OUT = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), '..', 'src/main/resources/res')
BLACK, DARK, GREY, PANEL, BROWN, BLUE, RED, GOLD = 0x000000, 0x101018, 0x404040, 0x2A2A30, 0x3A2A18, 0x182838, 0x381818, 0x4A3A10
P = (100, 140)   # dialogue portrait (BattleScreen left panel is 120 x 240)
IMAGES = [  # (base name, width, height, colour)            size source
    ('logostar', 160, 60, DARK), ('soundAsk', 120, 40, DARK), ('cmicon', 48, 48, GREY),  # LogoScreen 45-47
    *[('logo%d' % i, 64, 64, DARK) for i in range(8)], ('logobg', 240, 320, BLACK),     # LogoScreen 50, 75
    ('main_left', 80, 40, PANEL), ('main_right', 80, 40, PANEL),   # HUD corners, bottom-anchored
    ('ui_top', 196, 20, PANEL), ('ui_title', 80, 16, PANEL),       # Drawer 59 (x+22); ProgressBar 20-26
    ('ui_texture', 22, 22, PANEL),                                 # Drawer 61-64 corners
    ('ui_cursor', 16, 16, GOLD), ('ui_cursorw', 20, 20, GOLD), ('ui_cursorz', 16, 16, GOLD),
    ('ui_bag', 60, 20, BROWN),                                     # ToggleState 20: state*20, states 0..2
    ('item_back', 120, 20, GREY),                                  # Unit 585: 20*(tier+1), tier 0..4 (3 affix slots / 4)
    ('item_icon', 16 * 43, 16, BROWN),                             # Unit 587: icon<<4; itembase icon max 17*2+4+4 = 42
    ('ui_main', 140, 20, PANEL),                                   # MainMenu 64: HeroStats.STAT_INDEXES max 6
    ('ui_command', 48, 18, PANEL),                                 # Screen 55/60 soft-key plates
    ('ui_skill_icon', 600, 40, BLUE),                              # Skill 150: index*20, index = 10*class+j = 0..29
    ('ui_skill_background', 26, 26, PANEL),                        # MapView 26 at (-3,-3) around a 20x20 icon
    ('ui_point_button', 22, 11, GREY),                             # StateIcon 20: 2 x 11
    ('word', 156, 39, PANEL),                                      # TileGrid: 13x13 cells; tiles up to 35 (CharGrid) -> 12x3
    ('item_diff', 237, 62, PANEL),                                 # Unit 625: group*79, 79x62
    ('ui_tanhao', 16, 16, RED), ('coverArrow', 12, 9, GOLD),       # CoverArrow 57: 12x9
    ('number_large', 13 * 12, 15, GOLD),                           # LargeGlyph 16; GlyphRow.setText glyphs 0..11 ('%'=10,'+'=11)
    ('number_midd', 10 * 12, 11, GOLD),                            # GlyphRow 58-64, 104
    ('number_small', 8 * 12, 8, GOLD),                             # SmallGlyph 16
    ('number_miss', 32, 12, RED),                                  # FallingSprite 18, whole image
    ('create_background', 112, 144, DARK),                         # StatueSelectScreen 58-66: layer 224x144, 2nd copy mirrored at x=112
    ('FM', 240, 320, BLACK), ('anykey', 100, 16, GREY),            # CoverMenu 45-46
    ('cover_effect', 61, 160, DARK),                               # CoverMenu 58: 61x32, 5 frames
    ('coverWord', 17 * 12, 17, GREY),                              # WordStrip 27: letters*17, CoverMenu.frameTable max 11
    *[('photo%d' % i, *P, DARK) for i in range(3)], ('photo_4', *P, DARK),
    *[('npc%d' % i, *P, DARK) for i in range(5)],                  # NpcDialog 55: variant = shop 0..4
    *[('monster_face_%d' % i, *P, DARK) for i in range(12)],       # Monster 163: monstervalue typeIndex 0..11
    *[('statue%d' % i, 44, 64, GREY) for i in range(3)],           # StatueSprite 90; statueOrigins up to (27,56)
    ('story0', 240, 140, BLACK), ('story1', 240, 140, BLACK),      # game2.StoryScreen: drawn at (0,12), text at y 154
    ('world_background', 240, 320, BLUE), ('world_icon', 24, 24, GOLD),
    ('world_mini_stage', 128, 384, DARK),                          # LevelSelectScreen 61 (y 320), BossInfoScreen 41 (b<<6, b 0..5)
    ('town_background', 240, 320, BROWN),                          # TownScene 47/100 (scene = screen size)
    ('MAP-chengzhen11', 80, 40, GREY),                             # CloudLayer: respawn once x <= -80
    ('word-MAP4', 60, 20, PANEL),                                  # WordMapPanel, centred at (w-65, 26)
    ('bonus_box', 66, 24, BROWN),                                  # BonusBox 59: 2 x 33x24
    ('ui_lv', 48, 14, PANEL),                                      # LevelBadge 22 (number drawn at +50)
]
MUSIC = ['sound1', 'music_cover', 'music_town', 'music_world', 'music_dc', 'music_sl', 'music_dx', 'music_ys', 'music_ry', 'music_sd']

def png(w, h, rgb):
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    row = b'\0' + bytes([rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255]) * w
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * h, 9)) + chunk(b'IEND', b''))

def midi(note):   # format 0, 1 track, 96 ticks/quarter: tempo, program, two notes, end of track
    ev = (b'\x00\xff\x51\x03\x07\xa1\x20' + b'\x00\xc0\x00'
          + b'\x00\x90' + bytes([note, 64]) + b'\x60\x80' + bytes([note, 0])
          + b'\x00\x90' + bytes([note + 7, 64]) + b'\x60\x80' + bytes([note + 7, 0]) + b'\x00\xff\x2f\x00')
    return b'MThd' + struct.pack('>IHHH', 6, 0, 1, 96) + b'MTrk' + struct.pack('>I', len(ev)) + ev

os.makedirs(OUT, exist_ok=True)
assert len({n for n, *_ in IMAGES}) == len(IMAGES)
for name, w, h, c in IMAGES:
    open(os.path.join(OUT, name + '.img'), 'wb').write(png(w, h, c))
for i, name in enumerate(MUSIC):
    open(os.path.join(OUT, name + '.mid'), 'wb').write(midi(60 + i))
print('%d images, %d midi -> %s' % (len(IMAGES), len(MUSIC), os.path.normpath(OUT)))
