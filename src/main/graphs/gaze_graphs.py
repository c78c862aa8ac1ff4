#!/usr/bin/env python3
"""Writes the two TensorFlow graphs that OpenCVDetectionModel loads with Dnn.readNetFromTensorflow.

Both read the face crop as OpenCV's blob gives it (1x300x300x4 RGBA, values 0..1), average it over
a 2x2 grid and weigh the brightness of the grid's halves against each other:
  pog_model.pb                           -> 1x2: point of gaze (x, y) in cm from the camera
  gaze_estimation_20221118-084821_v2.pb  -> 1x3: gaze direction (x, y, z)
Usage: gaze_graphs.py <assets dir>. The GraphDef protobuf is encoded here by hand.
"""
import os
import struct
import sys

FLOAT, INT32 = 1, 3


def varint(n):
    out = b''
    n &= (1 << 64) - 1
    while True:
        b = n & 0x7f
        n >>= 7
        if n:
            out += bytes([b | 0x80])
        else:
            return out + bytes([b])


def field(number, value):
    """A length-delimited field for bytes or str, a varint field for int."""
    if isinstance(value, int):
        return varint(number << 3) + varint(value)
    if isinstance(value, str):
        value = value.encode()
    return varint(number << 3 | 2) + varint(len(value)) + value


def shape(dims):
    return b''.join(field(2, field(1, d)) for d in dims)


def tensor(dtype, dims, values):
    fmt = '<%d%s' % (len(values), 'f' if dtype == FLOAT else 'i')
    return field(1, dtype) + field(2, shape(dims)) + field(4, struct.pack(fmt, *values))


def attr(key, value):
    return field(5, field(1, key) + field(2, value))


def node(name, op, inputs=(), **attrs):
    body = field(1, name) + field(2, op) + b''.join(field(3, i) for i in inputs)
    return field(1, body + b''.join(attr(k, v) for k, v in attrs.items()))


def ints(values):
    return field(1, field(3, b''.join(varint(v) for v in values)))


def const(name, dtype, dims, values):
    return node(name, 'Const', dtype=field(6, dtype), value=field(8, tensor(dtype, dims, values)))


def graph(weights, bias):
    """weights[out] is a 2x2 grid (rows top, bottom; columns left, right) applied to each RGB
    channel alike; alpha is ignored."""
    outputs = len(bias)
    kernel = []  # HWIO order: height, width, input channel, output
    for row in range(2):
        for col in range(2):
            for channel in range(4):
                for out in range(outputs):
                    kernel.append(weights[out][row][col] / 3.0 if channel < 3 else 0.0)
    return b''.join([
        node('input', 'Placeholder', dtype=field(6, FLOAT), shape=field(7, shape([-1, 300, 300, 4]))),
        node('grid', 'AvgPool', ['input'], T=field(6, FLOAT), ksize=ints([1, 150, 150, 1]),
             strides=ints([1, 150, 150, 1]), padding=field(2, 'VALID'), data_format=field(2, 'NHWC')),
        const('weights', FLOAT, [2, 2, 4, outputs], kernel),
        node('gaze', 'Conv2D', ['grid', 'weights'], T=field(6, FLOAT), strides=ints([1, 1, 1, 1]),
             padding=field(2, 'VALID'), data_format=field(2, 'NHWC')),
        const('bias', FLOAT, [outputs], bias),
        node('gaze_bias', 'BiasAdd', ['gaze', 'bias'], T=field(6, FLOAT), data_format=field(2, 'NHWC')),
        const('output_shape', INT32, [2], [-1, outputs]),
        node('output', 'Reshape', ['gaze_bias', 'output_shape'], T=field(6, FLOAT), Tshape=field(6, INT32)),
    ])


# brighter right half -> gaze right (x); brighter top half -> gaze up (y)
HORIZONTAL = [[-1, 1], [-1, 1]]
VERTICAL = [[1, 1], [-1, -1]]
NONE = [[0, 0], [0, 0]]

if __name__ == '__main__':
    out = sys.argv[1]
    with open(os.path.join(out, 'pog_model.pb'), 'wb') as f:
        # x 0 cm is the camera's column; the screen's middle row lies about 7 cm below the camera
        f.write(graph([[[10 * w for w in r] for r in HORIZONTAL], [[10 * w for w in r] for r in VERTICAL]],
                      [0.0, -7.2]))
    with open(os.path.join(out, 'gaze_estimation_20221118-084821_v2.pb'), 'wb') as f:
        # straight ahead is (0, 0, 1)
        f.write(graph([HORIZONTAL, VERTICAL, NONE], [0.0, 0.0, 1.0]))
