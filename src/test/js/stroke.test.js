const test = require('node:test');
const assert = require('node:assert');
const Stroke = require('../../main/assets/web/stroke.js');

function storage() {
  const items = {};
  return { getItem: (key) => (key in items ? items[key] : null), setItem: (key, value) => { items[key] = value; } };
}

test('a new puzzle\'s answer starts at the start cell and steps side by side through exactly its open cells', () => {
  for (const p of [4, 20]) {
    const puzzle = Stroke.newPuzzle(p);
    assert.strictEqual(puzzle.path[0], puzzle.start);
    assert.deepStrictEqual([...puzzle.path, ...puzzle.walls].sort((a, b) => a - b), [...Array(p * p).keys()]);
    const stroke = [puzzle.start];
    for (const cell of puzzle.path.slice(1)) assert.ok(Stroke.move(puzzle, stroke, cell));
    assert.ok(Stroke.cleared(puzzle, stroke));
  }
});

test('the stroke refuses cells not beside its end, walls and its own cells; the back step undoes', () => {
  // 4 × 4 board: the open cells are the top two rows, walked as a snake from cell 0.
  const puzzle = { p: 4, walls: [8, 9, 10, 11, 12, 13, 14, 15], start: 0, path: [0, 1, 2, 3, 7, 6, 5, 4] };
  const stroke = [0];
  assert.ok(!Stroke.move(puzzle, stroke, 2));
  assert.ok(Stroke.move(puzzle, stroke, 4));
  assert.ok(!Stroke.move(puzzle, stroke, 8));
  assert.ok(Stroke.move(puzzle, stroke, 5));
  assert.ok(Stroke.move(puzzle, stroke, 1));
  assert.ok(!Stroke.move(puzzle, stroke, 0));
  assert.ok(Stroke.move(puzzle, stroke, 5));
  assert.deepStrictEqual(stroke, [0, 4, 5]);
  for (const cell of [6, 7, 3, 2]) assert.ok(Stroke.move(puzzle, stroke, cell));
  assert.ok(!Stroke.cleared(puzzle, stroke));
  assert.ok(Stroke.move(puzzle, stroke, 1));
  assert.ok(Stroke.cleared(puzzle, stroke));
});

test('reset and answer give back the stored puzzle of that level; a start or nothing stored makes one', () => {
  const store = storage();
  const query = (r, a, p = 5) => new URLSearchParams(`locale=&p=${p}&r=${r}&a=${a}&s=1`);
  const first = Stroke.load(query(1, 0), store);
  assert.strictEqual(first.p, 5);
  assert.deepStrictEqual(Stroke.load(query(1, 0), store), first);
  assert.deepStrictEqual(Stroke.load(query(0, 1), store), first);
  const other = Stroke.load(query(1, 0, 20), store);
  assert.strictEqual(other.p, 20);
  const again = Stroke.load(query(0, 0, 20), store);
  assert.notDeepStrictEqual(again, other);
  assert.deepStrictEqual(Stroke.load(query(1, 0, 20), store), again);
});

test('words: a code without words falls back to English', () => {
  assert.strictEqual(Stroke.words('ja')[1], 'クリア！');
  assert.deepStrictEqual(Stroke.words('xx'), Stroke.words('en'));
});
