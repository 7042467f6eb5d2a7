# Writes the content server's small media files into data/media (run once: python3 make_media.py).
import math, os, struct, zlib

out = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data", "media")
os.makedirs(out, exist_ok=True)

def write(name, data):
    with open(os.path.join(out, name), "wb") as f:
        f.write(data)

def chunk(tag, body):
    return struct.pack(">I", len(body)) + tag + body + struct.pack(">I", zlib.crc32(tag + body) & 0xffffffff)

def png(w, h, rgb):
    row = b"\x00" + bytes(rgb) * w
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * h, 9)) + chunk(b"IEND", b""))

colours = [(229, 57, 53), (67, 160, 71), (30, 136, 229), (251, 192, 45),
           (142, 36, 170), (0, 172, 193), (244, 81, 30), (84, 110, 122)]
for i, c in enumerate(colours):
    write("c%d.png" % i, png(240, 320, c))

# 1 s of a 440 Hz tone, 8 kHz 8-bit mono PCM
rate = 8000
pcm = bytes(int(128 + 60 * math.sin(2 * math.pi * 440 * t / rate)) for t in range(rate))
write("tone.wav", b"RIFF" + struct.pack("<I", 36 + len(pcm)) + b"WAVEfmt "
      + struct.pack("<IHHIIHH", 16, 1, 1, rate, rate, 1, 8) + b"data" + struct.pack("<I", len(pcm)) + pcm)

def box(tag, body):
    return struct.pack(">I", 8 + len(body)) + tag + body

# an ISO BMFF file: ftyp, free and an mdat of filler bytes (the app's player is a stand-in)
write("video.mp4", box(b"ftyp", b"isom" + struct.pack(">I", 512) + b"isomiso2mp41")
      + box(b"free", b"") + box(b"mdat", bytes(range(256)) * 8))

for name in ("hd", "sd"):
    write(name + ".m3u8", ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n"
                           "#EXTINF:10.0,\nvideo.mp4\n#EXT-X-ENDLIST\n").encode())
